/*
 * Drives WelcomeActivity through connecting to a cast device, then checks where the first
 * game-initialization answer sends the user. BaseCastManager.setDeviceAvailable decides whether a
 * device is offered before Connect is clicked. The tests then inspect the stored username, the
 * sent messages, dialogs and the next started activity. Two tests sleep in real time past ten
 * seconds to reach the no-device timeout, so they take over ten seconds each.
 */
package com.mivanex.matchcast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.gms.cast.CastDevice;
import com.google.android.libraries.cast.companionlibrary.cast.BaseCastManager;
import com.mivanex.matchcast.activities.GameActivity;
import com.mivanex.matchcast.activities.GameAvailabilityActivity;
import com.mivanex.matchcast.activities.GameSetupActivity;
import com.mivanex.matchcast.activities.WaitingActivity;
import com.mivanex.matchcast.activities.WelcomeActivity;
import com.mivanex.matchcast.enums.DialogTag;
import com.mivanex.matchcast.utils.Utilities;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class ConnectTest extends AppTestBase {

    @Test
    public void pickedDeviceConnectsAndGameInitializationRoutesOn() {
        WelcomeActivity welcome = connect();
        TextView status = welcome.findViewById(R.id.textViewWelcomeCastStatus);
        assertEquals(View.VISIBLE, status.getVisibility());
        assertEquals("connecting...", status.getText().toString());
        // Connecting stores the typed username under prefs_key_username.
        assertEquals("alice", Utilities.getPrefs(mApp).getString("prefs_key_username", ""));
        // The first message sent after connecting carries mCommand 5.
        assertEquals(5, lastSent().get("mCommand").getAsInt());

        // A game-initialization message moves the welcome screen on, and for these values the next
        // screen is GameAvailabilityActivity.
        deliver(game(0, false, 1, false, 0, 2, 12, 0));
        assertTrue(next(welcome) instanceof GameAvailabilityActivity);
    }

    @Test
    public void emptyUsernameIsRefused() {
        // A device is available here, so only the empty username field can block the connection.
        BaseCastManager.setDeviceAvailable(new CastDevice("TV"));
        WelcomeActivity welcome = launchWelcome();
        click(welcome.findViewById(R.id.imageViewWelcomeConnect));
        assertEquals(DialogTag.ERROR_USERNAME_MISSING, dialog().mTag);
        // No message may be sent when the username check fails.
        assertTrue(sent().isEmpty());
    }

    @Test
    public void noDeviceForTenSecondsAsksToRetry() throws Exception {
        WelcomeActivity welcome = launchWelcome();
        ((EditText) welcome.findViewById(R.id.editTextWelcomeUsername)).setText("alice");
        click(welcome.findViewById(R.id.imageViewWelcomeConnect));
        // Without a device nothing is shown at once; the error dialog appears only after the wait.
        assertNull(ShadowDialog.getLatestDialog());
        // Sleeps past ten seconds of wall time, then calls idle() before the dialog is inspected.
        Thread.sleep(10500);
        idle();
        assertEquals(DialogTag.ERROR_CAST_UNAVAILABLE, dialog().mTag);

        // A device is made available before the retry button is pressed, so the retry reaches the
        // connecting state.
        BaseCastManager.setDeviceAvailable(new CastDevice("TV"));
        click(dialog().findViewById(R.id.buttonDialogConfirmationPositive));
        assertEquals("connecting...", ((TextView) welcome.findViewById(R.id.textViewWelcomeCastStatus)).getText().toString());
    }

    @Test
    public void leavingBeforeTheTenSecondsShowsNoDialog() throws Exception {
        WelcomeActivity welcome = launchWelcome();
        ((EditText) welcome.findViewById(R.id.editTextWelcomeUsername)).setText("alice");
        click(welcome.findViewById(R.id.imageViewWelcomeConnect));
        // Back press finishes the activity before the timeout runs out. The later wait checks that
        // no dialog appears for the finished screen.
        welcome.onBackPressed();
        assertTrue(welcome.isFinishing());
        Thread.sleep(10500);
        idle();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void gameInitializationRoutesByPlaceAndStatus() {
        // Three initialization messages, paired by index with the screen each must open: games[i]
        // must start screens[i].
        String[] games = {game(0, true, 2, true, 1, 0, 12, 0), game(0, true, 2, false, 2, 2, 12, 0), game(0, true, 3, false, 2, 2, 12, 0)};
        Class<?>[] screens = {GameSetupActivity.class, WaitingActivity.class, GameActivity.class};
        for (int i = 0; i < games.length; i++) {
            // A fresh welcome screen is connected for each case, so getNextStartedActivity
            // reflects only that case.
            WelcomeActivity welcome = connect();
            deliver(games[i]);
            assertEquals(screens[i].getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
        }
        WelcomeActivity welcome = connect();
        // An answer flagged mUpdateRequired shows the update dialog and starts no screen.
        deliver(json("{'mCommand':0,'mSuccess':true,'mUpdateRequired':true}"));
        assertEquals(DialogTag.ERROR_UPDATE_REQUIRED, dialog().mTag);
        assertNull(shadowOf(welcome).getNextStartedActivity());
    }
}
