/*
 * Holds one static Google Analytics tracker shared by the whole app. initialize must run before
 * sendScreenView because it creates the tracker, sets the user id from Utilities.getUuid, and
 * turns on exception reporting and advertising id collection.
 */
package com.mivanex.matchcast.utils;

import android.content.Context;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

/** Google Analytics helper class.
 */
public class AnalyticsManager {

   private static Tracker sAnalyticsTracker;
   private static final String GOOGLE_ANALYTICS_PROPERTY_ID = "UA-00000000-0";

   public static void initialize(Context _context) {
      GoogleAnalytics googleAnalytics = GoogleAnalytics.getInstance(_context);
      // The local dispatch period is in seconds, so 1800 batches hits every 30 minutes.
      googleAnalytics.setLocalDispatchPeriod(1800);
      sAnalyticsTracker = googleAnalytics.newTracker(GOOGLE_ANALYTICS_PROPERTY_ID);
      sAnalyticsTracker.set("&uid", Utilities.getUuid(_context));
      sAnalyticsTracker.enableExceptionReporting(true);
      sAnalyticsTracker.enableAdvertisingIdCollection(true);
   }

   /**
    * If initialize has not run, sAnalyticsTracker is null and this throws a NullPointerException.
    */
   public static void sendScreenView(String _screenName) {
      sAnalyticsTracker.setScreenName(_screenName);
      sAnalyticsTracker.send(new HitBuilders.AppViewBuilder().build());
   }
}
