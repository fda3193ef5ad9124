/*
 * The four game modes as plain constants; AnalyticsMode has the same four names and adds display
 * labels.
 */
package com.mivanex.matchcast.enums;

public enum GameMode {NORMAL, SCRAMBLE, SWAP, RACE}
