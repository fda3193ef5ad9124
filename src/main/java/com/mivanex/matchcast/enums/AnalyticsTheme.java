/*
 * Analytics label for themes; only SPACE is defined, and it is reported as "Space".
 */
package com.mivanex.matchcast.enums;

public enum AnalyticsTheme {
   SPACE("Space");

   private final String mText;

   AnalyticsTheme(String _text) {mText = _text;};
   @Override
   public String toString() {return mText;};
}
