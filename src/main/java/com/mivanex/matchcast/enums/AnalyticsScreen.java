/*
 * Screen names for analytics, where toString returns a readable label such as "Game Setup" for
 * GAME_SETUP, a string of the kind AnalyticsManager.sendScreenView takes.
 */
package com.mivanex.matchcast.enums;

public enum AnalyticsScreen {
   GAME("Game"),
   GAME_AVAILABILITY("Game Availability"),
   GAME_SETUP("Game Setup"),
   SETTINGS("Settings"),
   WAITING("Waiting"),
   WELCOME("Welcome");

   private final String mText;

   AnalyticsScreen(String _text) {mText = _text;};
   @Override
   public String toString() {return mText;};
}
