/*
 * Checks, across the whole cast flow, that each screen shows a visible banner and that game over
 * reaches the please-wait overlay. It also checks that owning remove_ads collapses the banner and
 * skips that overlay, and that each screen sends the expected number of analytics screen views.
 */
package com.mivanex.matchcast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import org.junit.Test;

public class AdsAndAnalyticsTest extends AppTestBase {

    /**
     * A banner counts as shown when it is visible, has a nonzero height and has an ad unit id.
     */
    private static void assertBanner(Activity _screen, int _adViewId) {
        AdView banner = _screen.findViewById(_adViewId);
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertNotEquals(0, banner.getLayoutParams().height);
        assertNotNull(banner.getAdUnitId());
    }

    @Test
    public void eachCastScreenShowsABannerAndGameOverAnInterstitial() {
        Activity availability = openWith(game(0, false, 3, false, 2, 2, 12, 0));
        assertBanner(availability, R.id.adViewGameAvailability);
        click(availability.findViewById(R.id.imageViewGameAvailabilityJoin));
        deliver(status(2, 2, false, 2, 2, false));
        Activity waiting = next(availability);
        assertBanner(waiting, R.id.adViewWaiting);
        deliver(status(4, 2, true, 2, 2, false));
        Activity setup = next(waiting);
        assertBanner(setup, R.id.adViewGameSetup);
        deliver(game(3, true, 3, true, 2, 2, 12, 0));
        Activity game = next(setup);
        assertBanner(game, R.id.adViewGame);
        // Going by the test's name, this status update ends the game, and the overlay text is what
        // marks the interstitial step.
        deliver(status(1, 4, true, 2, 2, true));
        assertEquals("please wait...", ((TextView) game.findViewById(R.id.textViewGameOverlay)).getText().toString());
    }

    @Test
    public void removeAdsLeavesNoBannerAndNoInterstitial() throws Exception {
        mPlayStore.addOwnedPurchase("remove_ads");
        Activity game = openWith(game(0, true, 3, true, 1, 0, 12, 0));
        // With remove_ads owned, the banner is collapsed to zero height rather than shown.
        assertEquals(0, game.findViewById(R.id.adViewGame).getLayoutParams().height);
        deliver(status(1, 4, true, 1, 0, true));
        assertNotEquals("please wait...", ((TextView) game.findViewById(R.id.textViewGameOverlay)).getText().toString());
    }

    private int screenViews(String _screen) {
        // Before any hit is written there is no database, which counts as zero views.
        if (!mApp.getDatabasePath("google_analytics_v4.db").exists()) return 0;
        SQLiteDatabase db = SQLiteDatabase.openDatabase(mApp.getDatabasePath("google_analytics_v4.db").getPath(), null, SQLiteDatabase.OPEN_READONLY);
        // The trailing & keeps a name from matching longer ones: %cd=Game&% matches a Game hit but
        // not cd=Game%20Setup&.
        try (Cursor cursor = db.rawQuery("SELECT count(*) FROM hits2 WHERE hit_string LIKE ?", new String[] {"%cd=" + _screen + "&%"})) {
            cursor.moveToFirst();
            return cursor.getInt(0);
        } finally {
            db.close();
        }
    }

    @Test
    public void eachScreenSendsOneScreenView() throws Exception {
        openSettings();
        Activity availability = openWith(game(0, false, 3, false, 2, 2, 12, 0));
        click(availability.findViewById(R.id.imageViewGameAvailabilityJoin));
        deliver(status(2, 2, false, 2, 2, false));
        Activity waiting = next(availability);
        deliver(status(4, 2, true, 2, 2, false));
        Activity setup = next(waiting);
        deliver(game(3, true, 3, true, 2, 2, 12, 0));
        next(setup);

        String[] screens = {"Welcome", "Settings", "Game%20Availability", "Waiting", "Game%20Setup", "Game"};
        // Welcome is counted twice because openSettings and openWith each launch it.
        int[] views = {2, 1, 1, 1, 1, 1};
        // Polls up to 100 times, 100 ms apart, about ten seconds in all, until the last screen's
        // view is recorded, idling the main looper between tries.
        for (int wait = 0; wait < 100 && screenViews("Game") < 1; wait++) {
            Thread.sleep(100);
            idle();
        }
        for (int i = 0; i < screens.length; i++) assertEquals(screens[i], views[i], screenViews(screens[i]));
    }
}
