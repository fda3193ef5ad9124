/*
 * Lets the user buy ad removal, reset the stored best-flips and best-times records, and open the
 * terms page. The remove-ads row is hidden whenever BillingManager.sOwnsRemoveAds is set. That
 * check runs once when the layout is built and again in updatePurchaseUi after a purchase. Each
 * reset opens a confirmation dialog, and its positive click rewrites every matching preference key
 * to -1.
 */
package com.mivanex.matchcast.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.mivanex.matchcast.R;
import com.mivanex.matchcast.enums.AnalyticsScreen;
import com.mivanex.matchcast.enums.DialogTag;
import com.mivanex.matchcast.utils.AnalyticsManager;
import com.mivanex.matchcast.utils.BillingManager;
import com.mivanex.matchcast.utils.InAppBilling.SkuDetails;
import com.mivanex.matchcast.utils.TaggedDialog;
import com.mivanex.matchcast.utils.Utilities;

import java.util.Map;

/**
 * Settings page, displayed after the settings button is pressed on the welcome page
 */
public class SettingsActivity extends CastActivity implements View.OnClickListener {

    private View mViewAdsRemoved;
    private View mViewAdsRemovedDivider;

    //================================================================================
    // General
    //================================================================================

    // Called when the activity is created
    @Override
    protected void onCreate(Bundle _savedInstanceState) {
        super.onCreate(_savedInstanceState);
        // Sets up the billing helper that the remove-ads click later passes to purchaseItem
        // through getBillingHelper.
        initializeBillingHelper();
        AnalyticsManager.sendScreenView(AnalyticsScreen.SETTINGS.toString());
        setContentView(R.layout.activity_settings);
        getReferenceToResources();
    }

    //================================================================================
    // Content
    //================================================================================

    // Populates references to resources
    private void getReferenceToResources() {
        initializeAdManager(R.id.adViewSettings, false);
        setupTextViewCastStatus(R.id.textViewSettingsCastStatus);

        mViewAdsRemoved = findViewById(R.id.linearLayoutSettingsRemoveAds);
        mViewAdsRemovedDivider = findViewById(R.id.imageViewDividerAdsRemoved);

        // The click listener is attached only when ads are not yet owned, so the hidden row never
        // has a handler.
        if (BillingManager.sOwnsRemoveAds) {
            mViewAdsRemoved.setVisibility(View.GONE);
            mViewAdsRemovedDivider.setVisibility(View.GONE);
        }
        else {
            mViewAdsRemoved.setOnClickListener(this);
        }

        // Applies one typeface, loaded once, to each text view on the screen.
        Typeface typeface = Utilities.getTypeface(this);
        TextView textViewResetFlips = (TextView) findViewById(R.id.textViewSettingsResetBestFlips);
        textViewResetFlips.setOnClickListener(this);
        textViewResetFlips.setTypeface(typeface);
        TextView textViewResetTimes = (TextView) findViewById(R.id.textViewSettingsResetBestTimes);
        textViewResetTimes.setOnClickListener(this);
        textViewResetTimes.setTypeface(typeface);
        TextView textViewTermsOfService = (TextView) findViewById(R.id.textViewSettingsTermsOfService);
        textViewTermsOfService.setOnClickListener(this);
        textViewTermsOfService.setTypeface(typeface);
        TextView textViewRemoveAdsPrice = (TextView) findViewById(R.id.textViewSettingsRemoveAdsPrice);
        textViewRemoveAdsPrice.setTypeface(typeface);
        // The price comes from the "remove_ads" SKU details only when the inventory is loaded and
        // has that SKU; in both other cases the label falls back to a bare "$".
        if (BillingManager.sInventory != null) {
            SkuDetails removeAds = BillingManager.sInventory.getSkuDetails("remove_ads");
            if (removeAds != null) {
                textViewRemoveAdsPrice.setText(removeAds.getPrice());
            }
            else {
                textViewRemoveAdsPrice.setText("$");
            }
        }
        else {
            textViewRemoveAdsPrice.setText("$");
        }
        ((TextView) findViewById(R.id.textViewSettingsRemoveAds)).setTypeface(typeface);
    }

    /**
     * Only hides the row; nothing here shows it again, so once ownership is seen the row stays
     * gone for the life of this screen.
     */
    @Override
    protected void updatePurchaseUi() {
        super.updatePurchaseUi();

        // Hide the remove ads option once it has been purchased
        if (BillingManager.sOwnsRemoveAds) {
            mViewAdsRemoved.setVisibility(View.GONE);
            mViewAdsRemovedDivider.setVisibility(View.GONE);
        }
    }

    //================================================================================
    // Listeners
    //================================================================================

    // Called when a view is clicked
    @Override
    public void onClick(View _view) {
        switch (_view.getId()) {
            case R.id.linearLayoutSettingsRemoveAds: {
                // Starts the purchase of the "remove_ads" SKU, with this activity as both the
                // context and the listener.
                BillingManager.purchaseItem(getBillingHelper(), this, "remove_ads", this);
                break;
            }
            case R.id.textViewSettingsResetBestFlips: {
                Utilities.showConfirmationDialog(this, DialogTag.CONFIRM_RESET_BEST_FLIPS, "are you sure you want to reset all best flips?", "Cancel", "Yes", this);
                break;
            }
            case R.id.textViewSettingsResetBestTimes: {
                Utilities.showConfirmationDialog(this, DialogTag.CONFIRM_RESET_BEST_TIMES, "are you sure you want to reset all best times?", "Cancel", "Yes", this);
                break;
            }
            case R.id.textViewSettingsTermsOfService: {
                // Opens the terms page through an ACTION_VIEW intent, handled by whatever app
                // takes web links.
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.flipcards.example"));
                startActivity(browserIntent);
                break;
            }
            default:
                break;
        }
    }

    // Called when a positive button is clicked
    @Override
    public void onPositiveClick(TaggedDialog _dialog) {
        // Base handling runs first; then only the two reset tags are handled here.
        super.onPositiveClick(_dialog);

        switch (_dialog.mTag) {
            case CONFIRM_RESET_BEST_FLIPS: {
                SharedPreferences prefsBestFlips = Utilities.getPrefs(this);
                SharedPreferences.Editor prefsBestFlipsEditor = prefsBestFlips.edit();
                // Iterates a snapshot of every stored key and picks those with the
                // "prefs_key_best_flips_" prefix. The editor only batches changes until apply, so
                // writing while iterating does not touch the map being read.
                Map<String, ?> keysBestFlips = prefsBestFlips.getAll();
                for(Map.Entry<String, ?> entry : keysBestFlips.entrySet()) {
                    String key = entry.getKey();
                    if (key.startsWith("prefs_key_best_flips_")) {
                        // Keys are overwritten with -1 rather than removed, so each record stays
                        // present with that value.
                        prefsBestFlipsEditor.putInt(key, -1);
                    }
                }
                // apply updates the in-memory preferences at once and writes to disk in the
                // background.
                prefsBestFlipsEditor.apply();
                _dialog.dismiss();
                break;
            }
            case CONFIRM_RESET_BEST_TIMES: {
                SharedPreferences prefsBestTime = Utilities.getPrefs(this);
                SharedPreferences.Editor prefsBestTimeEditor = prefsBestTime.edit();
                Map<String, ?> keysBestTime = prefsBestTime.getAll();
                for(Map.Entry<String, ?> entry : keysBestTime.entrySet()) {
                    String key = entry.getKey();
                    // Same pass as for flips, but matches the "prefs_key_best_time_" prefix.
                    if (key.startsWith("prefs_key_best_time_")) {
                        prefsBestTimeEditor.putInt(key, -1);
                    }
                }
                prefsBestTimeEditor.apply();
                _dialog.dismiss();
                break;
            }
            default:
                break;
        }
    }

    // Called when the back button is pressed
    @Override
    public void onBackPressed() {
        // Finishes directly without calling the base implementation.
        finish();
    }
}
