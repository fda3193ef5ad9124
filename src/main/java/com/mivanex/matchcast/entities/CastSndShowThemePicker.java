/*
 * Plain data: a command code and a flag for showing the theme selector.
 */
package com.mivanex.matchcast.entities;

public class CastSndShowThemePicker
{
    public int mCommand;
    public boolean mShouldShowThemeSelector;
}
