package com.mivanex.matchcast.enums;

/** Enums for Google Cast.
 */
public enum CastGameStatus {NOT_CONNECTED, WAITING_FOR_CREATE, SETTING_UP, PLAYING, GAME_OVER_ADS, GAME_OVER_SUMMARY;}
