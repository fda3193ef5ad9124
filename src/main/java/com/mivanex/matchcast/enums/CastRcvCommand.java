/*
 * Constants naming the received Cast command types; they are plain values with no attached text.
 */
package com.mivanex.matchcast.enums;

public enum CastRcvCommand {GAME_INITIALIZATION, STATUS_UPDATE, GAME_CREATE, GAME_START, NUM_PLAYERS_UPDATE, TURN_UPDATE, CARD_SELECTION, DISCONNECT}
