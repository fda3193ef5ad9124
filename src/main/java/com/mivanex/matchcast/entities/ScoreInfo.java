/*
 * Plain data: a score with flip and turn counts.
 */
package com.mivanex.matchcast.entities;

public class ScoreInfo
{
    public int mScore;
    public int mFlipCount;
    public int mTurnCount;
}
