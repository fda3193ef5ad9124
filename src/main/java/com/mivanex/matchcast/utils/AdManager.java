/*
 * Manages a banner ad and two interstitial ads, one video and one text/image, through the Google
 * Mobile Ads SDK. initBanner and initInterstitial load the ads, or hide the banner and skip the
 * interstitials when BillingManager.sOwnsRemoveAds is set. showInterstitial shows whichever loaded
 * interstitial fits the request. resume and pause forward to the banner, while removeAds and
 * dispose release the ads, and every method checks for null, so calls before init or after dispose
 * leave absent ads alone.
 */
package com.mivanex.matchcast.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class AdManager extends AdListener {

   private AdView mAdBannerView;
   private InterstitialAd mAdInterstitialTextImage;
   private InterstitialAd mAdInterstitialVideo;
   private static final String AD_UNIT_ID_INTERSTITIAL_TEXT_IMAGE = "ca-app-pub-0000000000000000/0000000000";
   private static final String AD_UNIT_ID_INTERSTITIAL_VIDEO = "ca-app-pub-0000000000000000/1111111111";
   /**
    * Failure counters for the two interstitials; the shown code only increments them, so the retry
    * limit applies across the object's whole life.
    */
   private int mAdTextImageLoadFailureCount;
   private int mAdVideoLoadFailureCount;

   public void initBanner(Activity _activity, int _resourceId) {
      mAdBannerView = (AdView) _activity.findViewById(_resourceId);
      // When ads are removed, zero height frees the banner's layout space, and nulling the field
      // makes resume, pause and dispose skip it.
      if (BillingManager.sOwnsRemoveAds) {
         mAdBannerView.getLayoutParams().height = 0;
         mAdBannerView.setVisibility(View.INVISIBLE);
         mAdBannerView = null;
      }
      else {
         mAdBannerView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
         final AdRequest adRequest = new AdRequest.Builder().build();
         mAdBannerView.loadAd(adRequest);
      }
   }

   public void initInterstitial(Context _context) {
      if (!BillingManager.sOwnsRemoveAds) {
         final AdRequest adRequest = new AdRequest.Builder().build();
         mAdInterstitialTextImage = new InterstitialAd(_context);
         mAdInterstitialTextImage.setAdUnitId(AD_UNIT_ID_INTERSTITIAL_TEXT_IMAGE);
         mAdInterstitialTextImage.setAdListener(new AdListener() {

            @Override
            public void onAdFailedToLoad(int errorCode) {
               //retry loading, up to a limited number of failures
               if (mAdInterstitialTextImage != null && ++mAdTextImageLoadFailureCount < 11) {
                  // The counter is incremented before the compare, so the first failure gives 1
                  // and the tenth gives 10, and both retry; the eleventh gives 11 and stops,
                  // allowing ten reloads in all. The same AdRequest is reused for each reload.
                  super.onAdFailedToLoad(errorCode);
                  mAdInterstitialTextImage.loadAd(adRequest);
               }
            }
         });
         mAdInterstitialVideo = new InterstitialAd(_context);
         mAdInterstitialVideo.setAdUnitId(AD_UNIT_ID_INTERSTITIAL_VIDEO);
         mAdInterstitialVideo.setAdListener(new AdListener() {

            @Override
            public void onAdFailedToLoad(int errorCode) {
               //retry loading, up to a limited number of failures
               if (mAdInterstitialVideo != null && ++mAdVideoLoadFailureCount < 11) {
                  super.onAdFailedToLoad(errorCode);
                  mAdInterstitialVideo.loadAd(adRequest);
               }
            }
         });
         // Both loads start only after their listeners are set, so a first-load failure already
         // goes through the retry path.
         mAdInterstitialTextImage.loadAd(adRequest);
         mAdInterstitialVideo.loadAd(adRequest);
      }
   }

   public void showInterstitial(boolean _tryVideoFirst) {
      if (!BillingManager.sOwnsRemoveAds) {
         // Video is shown only when asked for and loaded; otherwise the text/image ad is shown if
         // loaded, and if neither is ready nothing happens.
         if (_tryVideoFirst && mAdInterstitialVideo != null && mAdInterstitialVideo.isLoaded()) {
            mAdInterstitialVideo.show();
         } else if (mAdInterstitialTextImage != null && mAdInterstitialTextImage.isLoaded()) {
            mAdInterstitialTextImage.show();
         }
      }
   }

   public void removeAds() {
      // dispose runs only when a banner is held, so if the banner was already cleared at init the
      // interstitial references are left as they are.
      if (mAdBannerView != null) {
         mAdBannerView.setVisibility(View.GONE);
         dispose();
      }
   }

   public void resume() {
      if (mAdBannerView != null) {
         mAdBannerView.resume();
      }
   }

   public void pause() {
      if (mAdBannerView != null) {
         mAdBannerView.pause();
      }
   }

   public void dispose() {
      // The banner is destroyed and then nulled, so a second call skips it; the interstitials are
      // only dropped.
      if (mAdBannerView != null) {
         mAdBannerView.destroy();
         mAdBannerView = null;
      }
      mAdInterstitialTextImage = null;
      mAdInterstitialVideo = null;
   }
}
