/*
 * Plain data: card count, arrangement, theme, sounds flag and mode.
 */
package com.mivanex.matchcast.entities;

public class GameSettings
{
    public int mNumCards;
    public int mArrangement;
    public int mTheme;
    public boolean mSounds;
    public int mMode;
}
