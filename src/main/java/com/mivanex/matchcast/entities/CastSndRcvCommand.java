/*
 * Plain data: a command code, a success flag and an error string.
 */
package com.mivanex.matchcast.entities;

public class CastSndRcvCommand
{
    public int mCommand;
    public boolean mSuccess;
    public String mError;
}
