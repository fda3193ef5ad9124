/*
 * Plain data with a command code and each setup value: cards, arrangement, theme, sounds, sharing,
 * mode and players.
 */
package com.mivanex.matchcast.entities;

public class CastSndSetupChange
{
    public int mCommand;
    public int mNumCards;
    public int mArrangement;
    public int mTheme;
    public boolean mSounds;
    public boolean mSharePhone;
    public int mMode;
    public int mNumPlayers;
}
