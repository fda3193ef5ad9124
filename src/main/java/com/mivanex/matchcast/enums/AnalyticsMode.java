/*
 * Analytics labels for the four game modes, where toString returns the capitalized label rather
 * than the constant name.
 */
package com.mivanex.matchcast.enums;

public enum AnalyticsMode {
   NORMAL("Normal"),
   SCRAMBLE("Scramble"),
   SWAP("Swap"),
   RACE("Race");

   private final String mText;

   AnalyticsMode(String _text) {mText = _text;};
   @Override
   public String toString() {return mText;};
}
