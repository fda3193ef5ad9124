/*
 * Plain data pairing a command code with one card index.
 */
package com.mivanex.matchcast.entities;

public class CastSndCardSelection
{
    public int mCommand;
    public int mCardIndex;
}
