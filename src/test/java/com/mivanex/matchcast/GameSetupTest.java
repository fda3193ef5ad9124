/*
 * Exercises GameSetupActivity. It restores saved options from preferences, sends them to the
 * receiver, toggles options, starts play and picks a theme. Each check reads the last JSON message
 * sent. In these tests its mCommand is 1 for option updates, 2 for play and 6 for the receiver's
 * theme selector. pick() drives the theme dialog the same way a tap on a grid entry would.
 */
package com.mivanex.matchcast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.mivanex.matchcast.activities.GameSetupActivity;
import com.mivanex.matchcast.utils.Utilities;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class GameSetupTest extends AppTestBase {

    /**
     * Every test starts from the same initialization message, so only the seeded preferences
     * differ.
     */
    private GameSetupActivity openSetup() {
        return openWith(game(0, true, 2, true, 1, 0, 12, 0));
    }

    /**
     * Finds the grid entry whose title matches and clicks it, then calls idle() before returning
     * so the caller sees the result.
     */
    private static void pick(Dialog _picker, String _title) {
        GridView grid = _picker.findViewById(R.id.gridViewDialogTheme);
        int position = themePosition(grid, _title);
        // The item view passed to performItemClick comes from the adapter, and the row id passed
        // is 0.
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, 0);
        idle();
    }

    @Test
    public void storedOptionsAreRestoredSentAndPlayStoresThemWithPreviousBests() {
        // Seeds stored options, including a best-flips value of 14 under the 2030 suffix, which
        // play must send back.
        Utilities.getPrefs(mApp).edit().putInt("prefs_key_num_players", 1).putBoolean("prefs_key_share_phone", true)
                .putInt("prefs_key_mode", 2).putInt("prefs_key_num_cards", 3).putBoolean("prefs_key_sounds", false)
                .putInt("prefs_key_best_flips_2030", 14).commit();
        GameSetupActivity setup = openSetup();
        JsonObject update = lastSent();
        assertEquals(1, update.get("mCommand").getAsInt());
        // The stored numbers are not the sent values: a stored players value of 1 goes out as 3
        // players, and a stored cards value of 3 as 30 cards.
        assertEquals(3, update.get("mNumPlayers").getAsInt());
        assertTrue(update.get("mSharePhone").getAsBoolean());
        assertEquals(2, update.get("mMode").getAsInt());
        assertEquals(30, update.get("mNumCards").getAsInt());
        assertFalse(update.get("mSounds").getAsBoolean());
        // With share-phone on, the players row is shown.
        assertEquals(View.VISIBLE, setup.findViewById(R.id.layoutGameSetupNumPlayers).getVisibility());

        // Each toggle sends a fresh option update immediately.
        click(setup.findViewById(R.id.layoutGameSetupSounds));
        assertEquals(1, lastSent().get("mCommand").getAsInt());
        assertTrue(lastSent().get("mSounds").getAsBoolean());

        click(setup.findViewById(R.id.buttonGameSetupPlay));
        assertEquals(2, lastSent().get("mCommand").getAsInt());
        // Play sends the stored best flips of 14, and -1 for the best time that was never stored.
        assertEquals(14, lastSent().get("mPreviousBestFlips").getAsInt());
        assertEquals(-1, lastSent().get("mPreviousBestTime").getAsInt());
        // Play also writes the current options back, so sounds is now true after the toggle.
        assertTrue(Utilities.getPrefs(mApp).getBoolean("prefs_key_sounds", false));
    }

    @Test
    public void sharePhoneAndPlayersRowsFollowThePlayerCount() {
        GameSetupActivity setup = openSetup();
        // The players row starts hidden and appears only once share-phone is switched on.
        assertEquals(View.GONE, setup.findViewById(R.id.layoutGameSetupNumPlayers).getVisibility());
        click(setup.findViewById(R.id.layoutGameSetupSharePhone));
        assertEquals(View.VISIBLE, setup.findViewById(R.id.layoutGameSetupNumPlayers).getVisibility());
        assertTrue(lastSent().get("mSharePhone").getAsBoolean());
        // After this status the setup screen hides both the share-phone row and the players row.
        deliver(status(4, 2, true, 2, 2, true));
        assertEquals(View.GONE, setup.findViewById(R.id.layoutGameSetupSharePhone).getVisibility());
        assertEquals(View.GONE, setup.findViewById(R.id.layoutGameSetupNumPlayers).getVisibility());
    }

    @Test
    public void themePickerShowsOnTheReceiverAndColorsAndNumbersLimitTheCardCounts() {
        // Seeds a stored card choice of 4. After numbers is picked, only three counts are offered
        // and the selection ends at 20.
        Utilities.getPrefs(mApp).edit().putInt("prefs_key_num_cards", 4).commit();
        GameSetupActivity setup = openSetup();
        Spinner numCards = setup.findViewById(R.id.spinnerGameSetupNumCards);
        click(setup.findViewById(R.id.layoutGameSetupTheme));
        // Opening the picker also asks the receiver to show its theme selector.
        assertEquals(6, lastSent().get("mCommand").getAsInt());
        assertTrue(lastSent().get("mShouldShowThemeSelector").getAsBoolean());
        Dialog picker = ShadowDialog.getLatestDialog();

        pick(picker, "numbers");
        // numbers is sent as mTheme 4 and leaves three card counts, with 20 selected.
        assertEquals(4, lastSent().get("mTheme").getAsInt());
        assertEquals(3, numCards.getAdapter().getCount());
        assertEquals(20, numCards.getSelectedItem());
        pick(picker, "animals");
        // animals offers six card counts and colors three, so the spinner's adapter is rebuilt on
        // every theme change.
        assertEquals(6, numCards.getAdapter().getCount());
        pick(picker, "colors");
        assertEquals(3, numCards.getAdapter().getCount());

        Button positive = picker.findViewById(R.id.buttonDialogThemePositive);
        pick(picker, "abstract");
        // A theme that is not owned turns the positive button into Buy.
        assertEquals("Buy", positive.getText().toString());
        pick(picker, "fun pack");
        // Picking the pack shows its tooltip. Pressing Buy without a purchase keeps the picker
        // open.
        assertEquals(View.VISIBLE, picker.findViewById(R.id.layoutDialogThemeTooltip).getVisibility());
        assertEquals("unlocks these themes", ((TextView) picker.findViewById(R.id.textViewDialogThemeTooltip)).getText().toString());
        click(positive);
        assertTrue(picker.isShowing());

        // Picking animals twice closes the picker and hides the receiver's selector. The setup
        // screen then shows the chosen theme.
        pick(picker, "animals");
        pick(picker, "animals");
        assertFalse(picker.isShowing());
        assertFalse(lastSent().get("mShouldShowThemeSelector").getAsBoolean());
        assertEquals("animals", ((TextView) setup.findViewById(R.id.textViewGameSetupThemeSelected)).getText().toString());
    }
}
