/*
 * Checks GameAvailabilityActivity, where a user creates, joins or replaces a game, and
 * WaitingActivity, where a guest waits for the game to start. Each test opens the screen with
 * openWith and an initialization message, then taps its buttons or delivers status and game
 * messages. It then checks the last sent message, the dialog shown and nextScreen.
 */
package com.mivanex.matchcast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.mivanex.matchcast.activities.GameActivity;
import com.mivanex.matchcast.activities.GameAvailabilityActivity;
import com.mivanex.matchcast.activities.GameSetupActivity;
import com.mivanex.matchcast.activities.WaitingActivity;
import com.mivanex.matchcast.enums.DialogTag;

import org.junit.Test;

/** Game availability (create, join or replace a game) and waiting for the host. */
public class LobbyTest extends AppTestBase {

    /**
     * Returns the class name of the activity started next. It throws NullPointerException if none
     * was started, so use it only where a screen change is expected.
     */
    private static String nextScreen(Activity _from) {
        return shadowOf(_from).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void newGameIsCreatedAndTheHostGoesToSetup() {
        GameAvailabilityActivity availability = openWith(game(0, false, 1, false, 0, 2, 12, 0));
        // With no existing game, Join starts disabled.
        assertFalse(availability.findViewById(R.id.imageViewGameAvailabilityJoin).isEnabled());
        click(availability.findViewById(R.id.imageViewGameAvailabilityNew));
        // New sends mCommand 0 with the saved username and without the replace flag.
        assertEquals(0, lastSent().get("mCommand").getAsInt());
        assertEquals("alice", lastSent().get("mDisplayName").getAsString());
        assertFalse(lastSent().get("mShouldReplaceExisting").getAsBoolean());
        // The status that follows moves the host to setup.
        deliver(status(2, 2, true, 1, 0, true));
        assertTrue(next(availability) instanceof GameSetupActivity);
    }

    @Test
    public void anExistingGameCanBeJoinedOrReplacedAfterAsking() {
        GameAvailabilityActivity availability = openWith(game(0, false, 3, false, 2, 2, 12, 0));
        assertTrue(availability.findViewById(R.id.imageViewGameAvailabilityJoin).isEnabled());
        // With a game already running, New asks before replacing, and confirming sets
        // mShouldReplaceExisting.
        click(availability.findViewById(R.id.imageViewGameAvailabilityNew));
        assertEquals(DialogTag.CONFIRM_REPLACE_GAME, dialog().mTag);
        click(dialog().findViewById(R.id.buttonDialogConfirmationPositive));
        assertTrue(lastSent().get("mShouldReplaceExisting").getAsBoolean());

        // Join also sends mCommand 0, without the replace flag, and the next status opens the
        // game.
        click(availability.findViewById(R.id.imageViewGameAvailabilityJoin));
        assertEquals(0, lastSent().get("mCommand").getAsInt());
        assertFalse(lastSent().get("mShouldReplaceExisting").getAsBoolean());
        deliver(status(2, 3, false, 3, 2, false));
        assertEquals(GameActivity.class.getName(), nextScreen(availability));
    }

    @Test
    public void fullGameCannotBeJoinedAndStatusUpdatesToggleJoin() {
        GameAvailabilityActivity availability = openWith(game(0, false, 3, false, 6, 2, 12, 0));
        // Sent messages are counted so the check below proves that a full game sends nothing.
        int sentBefore = sent().size();
        click(availability.findViewById(R.id.imageViewGameAvailabilityJoin));
        assertEquals(DialogTag.ERROR_FULL_GAME, dialog().mTag);
        assertEquals(sentBefore, sent().size());
        // A status whose fourth value is 0 disables Join again.
        deliver(status(1, 1, false, 0, 2, false));
        assertFalse(availability.findViewById(R.id.imageViewGameAvailabilityJoin).isEnabled());
    }

    @Test
    public void gameCreatedWhileSettingUpSendsAGuestToWaiting() {
        GameAvailabilityActivity availability = openWith(game(0, false, 2, false, 1, 2, 12, 0));
        click(availability.findViewById(R.id.imageViewGameAvailabilityJoin));
        // After joining, a status for a game still in setup sends the guest to WaitingActivity.
        deliver(status(2, 2, false, 2, 2, false));
        assertEquals(WaitingActivity.class.getName(), nextScreen(availability));
    }

    @Test
    public void waitingOpensTheGameWhenItStarts() {
        WaitingActivity waiting = openWith(game(0, true, 2, false, 2, 2, 12, 0));
        // A game message that starts the game opens GameActivity and finishes the waiting screen.
        deliver(game(3, true, 3, false, 2, 2, 12, 0));
        assertEquals(GameActivity.class.getName(), nextScreen(waiting));
        assertTrue(waiting.isFinishing());
    }

    @Test
    public void waitingOpensSetupWhenThisPlayerBecomesHost() {
        WaitingActivity waiting = openWith(game(0, true, 2, false, 2, 2, 12, 0));
        // A status that leaves this phone a guest starts nothing. The same status with the third
        // value true opens setup.
        deliver(status(4, 2, false, 1, 2, false));
        assertEquals(null, shadowOf(waiting).getNextStartedActivity());
        deliver(status(4, 2, true, 1, 2, false));
        assertEquals(GameSetupActivity.class.getName(), nextScreen(waiting));
    }
}
