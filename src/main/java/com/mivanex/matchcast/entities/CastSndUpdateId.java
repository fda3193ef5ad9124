/*
 * Plain data: a command code and five strings for the id, platform, app name and versions.
 */
package com.mivanex.matchcast.entities;

public class CastSndUpdateId
{
    public int mCommand;
    public String mUniqueId;
    public String mPlatform;
    public String mAppName;
    public String mAppVersion;
    public String mReceiverVersion;
}
