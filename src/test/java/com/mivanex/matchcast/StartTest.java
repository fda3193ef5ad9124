/*
 * Checks that app startup reads stored preferences: Cast is set up, a stored theme purchase
 * becomes a billing flag, and the welcome screen fills in the stored name.
 */
package com.mivanex.matchcast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.mivanex.matchcast.activities.WelcomeActivity;
import com.mivanex.matchcast.utils.BillingManager;
import com.mivanex.matchcast.utils.Cast.CastManager;
import com.mivanex.matchcast.utils.Utilities;

import org.junit.Test;

public class StartTest extends AppTestBase {

    @Test
    public void startSetsUpCastLoadsStoredPurchasesAndWelcomesTheStoredName() {
        Utilities.getPrefs(mApp).edit().putString("prefs_key_username", "alice")
                .putBoolean("prefs_key_owns_theme_food", true).commit();
        // Robolectric already ran onCreate before the test, and running it again makes startup
        // read the values just committed.
        mApp.onCreate();
        assertNotNull(CastManager.getInstance());
        assertTrue(BillingManager.sOwnsThemeFood);

        WelcomeActivity welcome = launchWelcome();
        assertEquals("alice", ((EditText) welcome.findViewById(R.id.editTextWelcomeUsername)).getText().toString());
    }
}
