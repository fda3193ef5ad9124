package com.mivanex.matchcast.utils;

/**
 * Choices offered by the game setup spinners.
 */
public class Constants {

    // Players sharing one phone
    public static final Integer[] GAME_SETTING_NUM_PLAYERS = {2, 3, 4, 5, 6};

    // GameMode modes, in order
    public static final String[] GAME_SETTING_MODE = {"normal", "scramble", "swap", "race"};

    // Each count is cols * (cols + 1), as GameActivity.calculateGridSize lays them out
    public static final Integer[] GAME_SETTING_NUM_CARDS = {6, 12, 20, 30, 42, 56};
}
