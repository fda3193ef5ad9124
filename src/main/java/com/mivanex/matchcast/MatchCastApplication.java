package com.mivanex.matchcast;

import android.app.Application;

import com.google.android.gms.common.GooglePlayServicesUtil;
import com.mivanex.matchcast.entities.CastRcvGame;
import com.mivanex.matchcast.utils.AnalyticsManager;
import com.mivanex.matchcast.utils.BillingManager;
import com.mivanex.matchcast.utils.Cast.CastManager;

public class MatchCastApplication extends Application {

    public static int[] sRemovedCards;
    public static CastRcvGame sGame;

    /**
     * True only when the Play Services check failed, in which case CastManager and
     * AnalyticsManager were never initialized.
     */
    public boolean mHasInvalidPlayServices;

    @Override
    public void onCreate() {
        super.onCreate();

        // Cast and analytics depend on Google Play Services, so only set them up when it is available
        if(GooglePlayServicesUtil.isGooglePlayServicesAvailable(this) == com.google.android.gms.common.ConnectionResult.SUCCESS) {
            // Initialize Cast Features
            CastManager.initialize(this);

            // Initialize Analytics
            AnalyticsManager.initialize(this);
        } else {
            mHasInvalidPlayServices = true;
        }

        // Runs whatever the Play Services result, so stored purchases load even without Cast or
        // Analytics.
        BillingManager.loadStoredPurchases(this);
    }
}
