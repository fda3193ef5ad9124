/*
 * Plain data: a command code, two card numbers, two flags and an int array.
 */
package com.mivanex.matchcast.entities;

public class CastRcvCardSelection
{
    public int mCommand;
    public int mCard1;
    public int mCard2;
    public boolean mMatch;
    public boolean mIsMySelection;
    public int[] mRemovedCards;
}
