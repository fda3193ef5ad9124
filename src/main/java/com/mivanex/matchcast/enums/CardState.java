package com.mivanex.matchcast.enums;

/** Enums for the user interface.
 */
public enum CardState {IDLE, SELECTED_FIRST, SELECTED_SECOND;}
