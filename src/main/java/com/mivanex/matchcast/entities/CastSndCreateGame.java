/*
 * Plain data: a command code, a display name and two flags.
 */
package com.mivanex.matchcast.entities;

public class CastSndCreateGame
{
    public int mCommand;
    public String mDisplayName;
    public boolean mShouldReplaceExisting;
    public boolean mShouldRemoveAds;
}
