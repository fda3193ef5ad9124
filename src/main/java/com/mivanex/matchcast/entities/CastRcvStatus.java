/*
 * Plain data for a command code, host and turn flags, the current player, and turn and timing
 * numbers.
 */
package com.mivanex.matchcast.entities;

public class CastRcvStatus
{
    public int mCommand;
    public boolean mIsHost;
    public boolean mIsMyTurn;
    public Player mCurrentPlayer;
    public int mStatusCode;
    public int mTurnMode;
    public int mTimeTaken;
    public int mBestFlipCount;

    public int mNumPlayers;
}
