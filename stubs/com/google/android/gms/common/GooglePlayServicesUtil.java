/*
 * Stand-in for the availability check of the Google Play services app, a host program this
 * machine lacks: it reports the host present.
 */
package com.google.android.gms.common;

import android.content.Context;

public final class GooglePlayServicesUtil {

    public static int isGooglePlayServicesAvailable(Context _context) {
        return ConnectionResult.SUCCESS;
    }
}
