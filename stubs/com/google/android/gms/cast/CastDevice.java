/*
 * Stand-in for a Google Cast device (play-services-cast is not served): a run or test creates one
 * and makes it available through BaseCastManager.setDeviceAvailable.
 */
package com.google.android.gms.cast;

public class CastDevice {

    private final String mFriendlyName;

    public CastDevice(String _friendlyName) {
        mFriendlyName = _friendlyName;
    }

    public String getFriendlyName() {
        return mFriendlyName;
    }
}
