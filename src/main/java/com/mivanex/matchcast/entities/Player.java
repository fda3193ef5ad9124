/*
 * Plain data: a display name and a numeric player id.
 */
package com.mivanex.matchcast.entities;

public class Player
{
    public String mDisplayName;
    public int mPlayerId;
}
