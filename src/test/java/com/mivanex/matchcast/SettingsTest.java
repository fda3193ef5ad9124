/*
 * Drives the settings screen through the test base's helpers and checks what it writes to shared
 * preferences and what it shows or starts. The first test opens each reset's confirmation dialog,
 * declines once, then confirms, and checks that only the targeted best score changes. The second
 * registers a price before the screen opens, then checks the price label and the intent a
 * terms-of-service click starts.
 */
package com.mivanex.matchcast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.TextView;

import com.mivanex.matchcast.activities.SettingsActivity;
import com.mivanex.matchcast.enums.DialogTag;
import com.mivanex.matchcast.utils.Utilities;

import org.junit.Test;

public class SettingsTest extends AppTestBase {

    @Test
    public void resetsClearOnlyTheirOwnBestsAfterConfirming() {
        SharedPreferences prefs = Utilities.getPrefs(mApp);
        // Flips and time share the 0012 suffix and the mode key is unrelated, so later asserts can
        // tell which key each reset touched; commit writes synchronously, before the activity
        // opens.
        prefs.edit().putInt("prefs_key_best_flips_0012", 10).putInt("prefs_key_best_time_0012", 30).putInt("prefs_key_mode", 2).commit();
        SettingsActivity settings = (SettingsActivity) openSettings();

        click(settings.findViewById(R.id.textViewSettingsResetBestFlips));
        assertEquals(DialogTag.CONFIRM_RESET_BEST_FLIPS, dialog().mTag);
        click(dialog().findViewById(R.id.buttonDialogConfirmationNegative));
        assertEquals(10, prefs.getInt("prefs_key_best_flips_0012", 0));
        click(settings.findViewById(R.id.textViewSettingsResetBestFlips));
        click(dialog().findViewById(R.id.buttonDialogConfirmationPositive));
        assertFalse(dialog().isShowing());
        // A reset writes -1 instead of removing the key, since a missing key would read back as
        // the default 0 here.
        assertEquals(-1, prefs.getInt("prefs_key_best_flips_0012", 0));
        assertEquals(30, prefs.getInt("prefs_key_best_time_0012", 0));

        click(settings.findViewById(R.id.textViewSettingsResetBestTimes));
        click(dialog().findViewById(R.id.buttonDialogConfirmationPositive));
        assertEquals(-1, prefs.getInt("prefs_key_best_time_0012", 0));
        assertEquals(2, prefs.getInt("prefs_key_mode", 0));
        // Resetting writes no key for a suffix that was never stored.
        assertFalse(prefs.contains("prefs_key_best_flips_1020"));
    }

    @Test
    public void termsOfServiceOpenTheirPageAndRemoveAdsShowsItsPrice() throws Exception {
        // The price is registered before the screen opens, so the screen's price lookup can see
        // it.
        mPlayStore.addPrice("remove_ads", "$1.99", 1990000);
        SettingsActivity settings = (SettingsActivity) openSettings();
        assertEquals("$1.99", ((TextView) settings.findViewById(R.id.textViewSettingsRemoveAdsPrice)).getText().toString());
        click(settings.findViewById(R.id.textViewSettingsTermsOfService));
        // Robolectric records started activities instead of launching them, so this returns the
        // intent the click fired.
        Intent page = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals("http://www.flipcards.example", page.getDataString());
    }
}
