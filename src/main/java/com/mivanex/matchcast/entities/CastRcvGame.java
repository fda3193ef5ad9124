/*
 * Plain data holding a command code, game settings, a status object and several update and ad
 * flags.
 */
package com.mivanex.matchcast.entities;

public class CastRcvGame
{
    public int mCommand;
    public boolean mPlayerIsInGame;
    public GameSettings mSettings;
    public CastRcvStatus mStatus;

    public boolean mUpdateAvailable;
    public boolean mUpdateRequired;
    public boolean mRequestFamilyAds;
}
