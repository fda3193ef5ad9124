/*
 * Stand-in for the Cast Companion Library's BaseCastManager (not served), together with the Cast
 * device's side, which a run or test plays through the static methods at the end: a device made
 * available is picked by a click on a registered route button, as the route chooser would, and
 * the receiver app then connects; suspension, recovery, reconnection status and a lost route reach
 * the registered consumers as the library hands them on.
 */
package com.google.android.libraries.cast.companionlibrary.cast;

import android.app.Activity;
import android.content.Context;
import android.support.v7.app.MediaRouteButton;
import android.view.View;

import com.google.android.gms.cast.ApplicationMetadata;
import com.google.android.gms.cast.CastDevice;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.libraries.cast.companionlibrary.cast.callbacks.DataCastConsumer;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseCastManager {

    private static CastDevice sAvailableDevice;
    protected static BaseCastManager sCastManager;

    protected final Context mContext;
    protected final String mApplicationId;
    protected final List<DataCastConsumer> mConsumers = new ArrayList<>();
    protected CastDevice mSelectedDevice;
    private boolean mUnselecting;
    private int mSessionCount;

    protected BaseCastManager(Context _context, String _applicationId) {
        mContext = _context.getApplicationContext();
        mApplicationId = _applicationId;
        sCastManager = this;
    }

    public static boolean checkGooglePlayServices(Activity _activity) {
        return GooglePlayServicesUtil.isGooglePlayServicesAvailable(_activity) == ConnectionResult.SUCCESS;
    }

    /** No optional feature of the library is played here. */
    public void enableFeatures(int _capabilities) {
    }

    /** The library counts visible screens to run its notifications; there are none here. */
    public void incrementUiCounter() {
    }

    public void decrementUiCounter() {
    }

    /**
     * A session lives as long as its device stays selected; nothing is persisted beyond it, so
     * there is no older session to resume.
     */
    public void reconnectSessionIfPossible() {
    }

    public void addMediaRouterButton(MediaRouteButton _button) {
        _button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View _view) {
                if (sAvailableDevice != null) selectDevice(sAvailableDevice);
            }
        });
    }

    private void selectDevice(CastDevice _device) {
        mSelectedDevice = _device;
        for (DataCastConsumer consumer : new ArrayList<>(mConsumers)) consumer.onDeviceSelected(_device);
        for (DataCastConsumer consumer : new ArrayList<>(mConsumers)) consumer.onConnected();
        String sessionId = "session-" + (++mSessionCount);
        for (DataCastConsumer consumer : new ArrayList<>(mConsumers)) {
            consumer.onApplicationConnected(new ApplicationMetadata(mApplicationId), "ready", sessionId, true);
        }
    }

    /**
     * Unselects the device and runs the onDeviceUnselected hook while the session still carries
     * messages; then ends the session and tells the consumers. A disconnect made from inside the
     * hook returns at once.
     */
    public void disconnect() {
        if (mSelectedDevice == null || mUnselecting) return;
        mUnselecting = true;
        onDeviceUnselected();
        mUnselecting = false;
        mSelectedDevice = null;
        for (DataCastConsumer consumer : new ArrayList<>(mConsumers)) consumer.onDisconnected();
    }

    public boolean isAnyRouteAvailable() {
        return sAvailableDevice != null;
    }

    public boolean isConnected() {
        return mSelectedDevice != null;
    }

    protected void onDeviceUnselected() {
    }

    //
    //  The Cast device's side
    //
    public static void setDeviceAvailable(CastDevice _device) {
        sAvailableDevice = _device;
        if (sCastManager != null) {
            for (DataCastConsumer consumer : new ArrayList<>(sCastManager.mConsumers)) {
                consumer.onCastAvailabilityChanged(_device != null);
            }
        }
    }

    public static void suspendConnection(int _cause) {
        for (DataCastConsumer consumer : new ArrayList<>(sCastManager.mConsumers)) consumer.onConnectionSuspended(_cause);
    }

    public static void recoverConnectivity() {
        for (DataCastConsumer consumer : new ArrayList<>(sCastManager.mConsumers)) consumer.onConnectivityRecovered();
    }

    public static void changeReconnectionStatus(int _status) {
        for (DataCastConsumer consumer : new ArrayList<>(sCastManager.mConsumers)) consumer.onReconnectionStatusChanged(_status);
    }

    /** The route went away: the chooser reports no device, then the session ends. */
    public static void loseRoute() {
        for (DataCastConsumer consumer : new ArrayList<>(sCastManager.mConsumers)) consumer.onDeviceSelected(null);
        sCastManager.disconnect();
    }
}
