/*
 * Checks what happens when a game ends: personal bests are written to shared preferences, and a
 * summary dialog offers rematch, quit and remove-ads buttons. Each test opens GameActivity with
 * openWith and then delivers status messages. In these tests, a status with 4 in its second place
 * writes bests and sets the overlay text. The following status, with 5 there, opens the summary
 * dialog.
 */
package com.mivanex.matchcast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.mivanex.matchcast.activities.GameActivity;
import com.mivanex.matchcast.enums.DialogTag;
import com.mivanex.matchcast.utils.TaggedDialog;
import com.mivanex.matchcast.utils.Utilities;

import org.junit.Test;

public class GameOverTest extends AppTestBase {

    @Test
    public void singlePlayerGameOverStoresBestsAndSummaryOffersRematch() {
        GameActivity game = openWith(game(0, true, 3, true, 1, 0, 12, 0));
        deliver(status(1, 4, true, 1, 0, true));
        // With no earlier bests, a finished single-player game stores its flips and time under
        // keys ending in 0012.
        assertEquals(12, Utilities.getPrefs(mApp).getInt("prefs_key_best_flips_0012", -1));
        assertEquals(40, Utilities.getPrefs(mApp).getInt("prefs_key_best_time_0012", -1));
        assertEquals("please wait...", ((TextView) game.findViewById(R.id.textViewGameOverlay)).getText().toString());

        // The next status opens the summary as a rematch confirmation.
        deliver(status(1, 5, true, 1, 0, true));
        TaggedDialog summary = dialog();
        assertEquals(DialogTag.CONFIRM_REMATCH, summary.mTag);
        assertEquals("wanna play again?", ((TextView) summary.findViewById(R.id.textViewDialogGameSummaryMsg)).getText().toString());
        click(summary.findViewById(R.id.buttonDialogGameSummaryPositive));
        // Rematch sends mCommand 0 without replacing the existing game, and the dialog closes.
        assertEquals(0, lastSent().get("mCommand").getAsInt());
        assertFalse(lastSent().get("mShouldReplaceExisting").getAsBoolean());
        assertFalse(summary.isShowing());
    }

    @Test
    public void bestTimeIsKeptOnlyWhenBeaten() {
        // The seeded best time of 30 is lower than this game's 40, so it stays unchanged.
        Utilities.getPrefs(mApp).edit().putInt("prefs_key_best_time_0012", 30).putInt("prefs_key_best_flips_0012", 8).commit();
        openWith(game(0, true, 3, true, 1, 0, 12, 0));
        deliver(status(1, 4, true, 1, 0, true));
        assertEquals(30, Utilities.getPrefs(mApp).getInt("prefs_key_best_time_0012", -1));
        assertEquals(12, Utilities.getPrefs(mApp).getInt("prefs_key_best_flips_0012", -1));

        // A worse stored time of 50 is replaced by the game's 40.
        Utilities.getPrefs(mApp).edit().putInt("prefs_key_best_time_0012", 50).commit();
        openWith(game(0, true, 3, true, 1, 0, 12, 0));
        deliver(status(1, 4, true, 1, 0, true));
        assertEquals(40, Utilities.getPrefs(mApp).getInt("prefs_key_best_time_0012", -1));
    }

    @Test
    public void multiplayerSummaryNamesTheWinnerAndQuitLeaves() {
        openWith(game(0, true, 3, false, 2, 2, 12, 0));
        deliver(status(1, 4, false, 2, 2, false));
        // A multiplayer game writes no best, so the key keeps its -1 default.
        assertEquals(-1, Utilities.getPrefs(mApp).getInt("prefs_key_best_flips_0012", -1));
        deliver(status(1, 5, false, 2, 2, false));
        TaggedDialog summary = dialog();
        // The summary message names the other player as winner, split over two lines.
        assertEquals("bob\nwins!", ((TextView) summary.findViewById(R.id.textViewDialogGameSummaryMsg)).getText().toString());
        click(summary.findViewById(R.id.buttonDialogGameSummaryNegative));
        // Quit sends mCommand 4 with mFullDisconnect true.
        assertEquals(4, lastSent().get("mCommand").getAsInt());
        assertTrue(lastSent().get("mFullDisconnect").getAsBoolean());
    }

    @Test
    public void summaryRemoveAdsBuysAndHidesItsButton() throws Exception {
        openWith(game(0, true, 3, true, 1, 0, 12, 0));
        deliver(status(1, 5, true, 1, 0, true));
        TaggedDialog summary = dialog();
        click(summary.findViewById(R.id.buttonDialogGameSummaryRemoveAds));
        // Without an owned purchase, the buy attempt ends in the generic billing error dialog.
        assertEquals(DialogTag.ERROR_IAB_GENERIC, dialog().mTag);

        // Once mPlayStore holds an owned remove_ads purchase, a second click hides the button and
        // records ownership in preferences.
        mPlayStore.addOwnedPurchase("remove_ads");
        click(summary.findViewById(R.id.buttonDialogGameSummaryRemoveAds));
        assertEquals(View.GONE, summary.findViewById(R.id.buttonDialogGameSummaryRemoveAds).getVisibility());
        assertTrue(Utilities.getPrefs(mApp).getBoolean("prefs_key_owns_remove_ads", false));
    }
}
