/*
 * Plain data: a command code plus the previous best flip count and time.
 */
package com.mivanex.matchcast.entities;

public class CastSndStartGame
{
    public int mCommand;
    public int mPreviousBestFlips;
    public int mPreviousBestTime;
}
