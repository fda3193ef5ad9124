/*
 * Theme constants, each holding a lowercase title that toString returns, such as "goes with" for
 * GOES_WITH.
 */
package com.mivanex.matchcast.enums;

/** Enums for game playing.
 */
public enum ThemeTitle {
   ANIMALS("animals"),
   COLORS("colors"),
   LANDMARKS("landmarks"),
   NATURE("nature"),
   NUMBERS("numbers"),
   SPACE("space"),
   SPORTS("sports"),
   SCIENCE("science"),
   TRANSPORTATION("transportation"),
   VARIETY("variety"),
   ABSTRACT("abstract"),
   FLAGS("flags"),
   FLOWERS("flowers"),
   FOOD("food"),
   GOES_WITH("goes with"),
   HOLIDAYS("holidays"),
   PEOPLE("people"),
   /**
    * All four FUN_PACK constants share the text "fun pack", so toString cannot tell them apart and
    * only the constant or name() identifies one.
    */
   FUN_PACK_1_5("fun pack"),
   FUN_PACK_1_4("fun pack"),
   FUN_PACK_1_3("fun pack"),
   FUN_PACK_1_2("fun pack");

   private final String mText;

   ThemeTitle(String _text) {mText = _text;};
   @Override
   public String toString() {return mText;};
}
