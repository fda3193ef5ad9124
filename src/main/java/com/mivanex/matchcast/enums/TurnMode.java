/*
 * Turn modes for a single player, players sharing one phone, or normal play, as plain constants
 * with no text.
 */
package com.mivanex.matchcast.enums;

public enum TurnMode {SINGLE_PLAYER, SHARE_PHONE, NORMAL;}
