/*
 * Stores one game's settings and results, mostly as strings set by the caller. The two boolean
 * flags are turned into "Yes" or "No" when read. The duration comes from two timestamps taken with
 * SystemClock.elapsedRealtime, so setTimeStart must be called before setTimeEnd for the value to
 * make sense.
 */
package com.mivanex.matchcast.entities;

import android.os.SystemClock;

public class GameAnalytics
{
    private String mNumCards;
    private String mNumFlips;
    private String mNumPlayersEnd;
    private String mNumPlayersStart;
    private String mArrangement;
    private String mEnding;
    private String mMode;
    private String mTheme;

    private boolean mEnableSounds;
    private boolean mIsSharePhone;

    /**
     * Both times are milliseconds since boot from elapsedRealtime. That clock keeps counting
     * during deep sleep and is not affected by wall-clock changes.
     */
    private long mTimeStart;
    private long mTimeEnd;

    public void setNumCards(String _numCards)
    {
        mNumCards = _numCards;
    }

    public void setNumFlips(String _numFlips)
    {
        mNumFlips = _numFlips;
    }

    public void setNumPlayersEnd(String _numPlayersEnd)
    {
        mNumPlayersEnd = _numPlayersEnd;
    }

    public void setNumPlayersStart(String _numPlayersStart)
    {
        mNumPlayersStart = _numPlayersStart;
    }

    public void setArrangement(String _arrangement)
    {
        mArrangement = _arrangement;
    }

    public void setMode(String _mode)
    {
        mMode = _mode;
    }

    public void setTheme(String _theme)
    {
        mTheme = _theme;
    }

    public void setEnableSounds(boolean _enableSounds)
    {
        mEnableSounds = _enableSounds;
    }

    public void setSharePhone(boolean _isSharePhone)
    {
        mIsSharePhone = _isSharePhone;
    }

    public void setEnding(String _ending)
    {
        mEnding = _ending;
    }

    public void setTimeEnd()
    {
        mTimeEnd = SystemClock.elapsedRealtime();
    }

    public void setTimeStart()
    {
        mTimeStart = SystemClock.elapsedRealtime();
    }

    public String getNumCards()
    {
        return mNumCards;
    }

    public String getNumFlips()
    {
        return mNumFlips;
    }

    public String getNumPlayersEnd()
    {
        return mNumPlayersEnd;
    }

    public String getNumPlayersStart()
    {
        return mNumPlayersStart;
    }

    public String getArrangement()
    {
        return mArrangement;
    }

    public String getEnding()
    {
        return mEnding;
    }

    public String getMode()
    {
        return mMode;
    }

    public String getTheme()
    {
        return mTheme;
    }

    public String getEnableSounds()
    {
        return mEnableSounds == true ? "Yes" : "No";
    }

    public String getSharePhone()
    {
        return mIsSharePhone == true ? "Yes" : "No";
    }

    /**
     * Returns whole seconds, truncated. For example, a start of 10000 ms and an end of 75500 ms
     * give 65500 / 1000 = 65. If neither time was set, both are 0 and the result is 0. An end
     * earlier than the start gives a negative value.
     */
    public int getDuration()
    {
        return (int)((mTimeEnd - mTimeStart) / 1000);
    }
}
