/*
 * Plain data: a command code and a full-disconnect flag.
 */
package com.mivanex.matchcast.entities;

public class CastSndLeaveGame
{
    public int mCommand;
    public boolean mFullDisconnect;
}
