/*
 * Plain data for one card: an active flag and a pair id.
 */
package com.mivanex.matchcast.entities;

public class Card
{
    public boolean mActive;
    public int mPairId;
}
