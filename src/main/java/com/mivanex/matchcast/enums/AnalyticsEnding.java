/*
 * Names the ways a session can end for analytics; toString gives each constant's display text.
 */
package com.mivanex.matchcast.enums;

/** Enums relating to Google Analytics.
 */
public enum AnalyticsEnding {
   COMPLETED("Completed"),
   ERROR("Error"),
   QUIT("Quit");

   private final String mText;

   AnalyticsEnding(String _text) {mText = _text;};
   @Override
   public String toString() {return mText;};
}
