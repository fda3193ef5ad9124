/*
 * Constants naming the Cast command types to send; they are plain values with no attached text.
 */
package com.mivanex.matchcast.enums;

public enum CastSndCommand {CREATE_GAME, SETTINGS_UPDATE, START_GAME, CARD_SELECTION, LEAVE_GAME, UPDATE_ID, SHOW_THEMES}
