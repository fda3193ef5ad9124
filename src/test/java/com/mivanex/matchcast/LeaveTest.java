/*
 * Covers leaving and losing the cast connection: back press with confirmation, an immediate second
 * back press, suspension and reconnection, lost routes, failed sends and receiver errors. Static
 * calls on BaseCastManager and DataCastManager simulate connection events and send failures.
 * assertBackAtWelcome confirms that a screen both finishes and starts WelcomeActivity.
 */
package com.mivanex.matchcast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.google.android.libraries.cast.companionlibrary.cast.BaseCastManager;
import com.google.android.libraries.cast.companionlibrary.cast.DataCastManager;
import com.mivanex.matchcast.activities.WelcomeActivity;
import com.mivanex.matchcast.enums.DialogTag;
import com.mivanex.matchcast.utils.Cast.CastManager;

import org.junit.Test;

public class LeaveTest extends AppTestBase {

    /**
     * Both checks are needed, because a screen could finish without opening Welcome.
     * getNextStartedActivity returns null if nothing was started, and then getComponent throws
     * NullPointerException.
     */
    private static void assertBackAtWelcome(Activity _activity) {
        assertTrue(_activity.isFinishing());
        assertEquals(WelcomeActivity.class.getName(), shadowOf(_activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backAsksThenLeavesOnTheReceiversDisconnect() {
        // Confirming the quit dialog sends a full disconnect but does not leave yet. The screen
        // shows disconnecting... until the receiver answers.
        Activity availability = openWith(game(0, false, 1, false, 0, 2, 12, 0));
        availability.onBackPressed();
        assertEquals(DialogTag.CONFIRM_QUIT_GAME, dialog().mTag);
        click(dialog().findViewById(R.id.buttonDialogConfirmationPositive));
        assertEquals(4, lastSent().get("mCommand").getAsInt());
        assertTrue(lastSent().get("mFullDisconnect").getAsBoolean());
        assertEquals("disconnecting...", ((TextView) availability.findViewById(R.id.textViewGameAvailabilityCastStatus)).getText().toString());

        // The receiver's mCommand 7 answer completes the leave and drops the cast connection.
        deliver(json("{'mCommand':7,'mSuccess':true}"));
        assertBackAtWelcome(availability);
        assertTrue(!CastManager.getInstance().isConnected());
    }

    @Test
    public void secondBackWithinNineSecondsLeavesAtOnce() {
        // A second back press right after confirming the quit leaves without waiting for the
        // receiver's answer.
        Activity availability = openWith(game(0, false, 1, false, 0, 1, 12, 0));
        availability.onBackPressed();
        click(dialog().findViewById(R.id.buttonDialogConfirmationPositive));
        availability.onBackPressed();
        assertBackAtWelcome(availability);
    }

    @Test
    public void suspensionShowsReconnectingUntilRecovered() {
        Activity availability = openWith(game(0, false, 1, false, 0, 2, 12, 0));
        TextView status = availability.findViewById(R.id.textViewGameAvailabilityCastStatus);
        // suspendConnection shows reconnecting.... recoverConnectivity hides it again and resends
        // mCommand 5.
        BaseCastManager.suspendConnection(1);
        assertEquals(View.VISIBLE, status.getVisibility());
        assertEquals("reconnecting...", status.getText().toString());
        BaseCastManager.recoverConnectivity();
        assertEquals(View.INVISIBLE, status.getVisibility());
        assertEquals(5, lastSent().get("mCommand").getAsInt());
    }

    @Test
    public void failedReconnectionOffersQuit() {
        Activity availability = openWith(game(0, false, 1, false, 0, 2, 12, 0));
        BaseCastManager.suspendConnection(1);
        // Reconnection status 4 is handled as a failure: the status text reads "failed to
        // reconnect" and a network error dialog appears.
        BaseCastManager.changeReconnectionStatus(4);
        assertEquals("failed to\nreconnect", ((TextView) availability.findViewById(R.id.textViewGameAvailabilityCastStatus)).getText().toString());
        assertEquals(DialogTag.ERROR_NETWORK, dialog().mTag);
        // The negative button quits to Welcome.
        click(dialog().findViewById(R.id.buttonDialogConfirmationNegative));
        assertBackAtWelcome(availability);
    }

    @Test
    public void lostRouteInAGameTellsTheReceiverAndLeaves() {
        Activity game = openWith(game(0, true, 3, false, 2, 2, 12, 0));
        // Losing the route during a game sends a full disconnect, shows no dialog, returns to
        // Welcome and disconnects.
        BaseCastManager.loseRoute();
        assertEquals(4, lastSent().get("mCommand").getAsInt());
        assertTrue(lastSent().get("mFullDisconnect").getAsBoolean());
        assertNull(dialog());
        assertBackAtWelcome(game);
        assertFalse(CastManager.getInstance().isConnected());
    }

    @Test
    public void lostRouteWhileSuspendedOffersRetry() {
        openWith(game(0, false, 1, false, 0, 2, 12, 0));
        BaseCastManager.suspendConnection(1);
        // The same loss while suspended offers a retry dialog instead.
        BaseCastManager.loseRoute();
        assertEquals(DialogTag.ERROR_NETWORK, dialog().mTag);
        assertEquals("there seems to be an issue with your connection. try again?",
                ((TextView) dialog().findViewById(R.id.textViewDialogConfirmationMsg)).getText().toString());
    }

    @Test
    public void failedSendOffersRetryWhichResendsTheLastMessage() {
        Activity availability = openWith(game(0, false, 1, false, 0, 2, 12, 0));
        // With sends failing, the new-game click shows ERROR_SEND_FAILED. Retrying after sends
        // recover adds exactly one message: the failed mCommand 0.
        DataCastManager.setSendsFail(true);
        click(availability.findViewById(R.id.imageViewGameAvailabilityNew));
        assertEquals(DialogTag.ERROR_SEND_FAILED, dialog().mTag);
        DataCastManager.setSendsFail(false);
        int sentBefore = sent().size();
        click(dialog().findViewById(R.id.buttonDialogConfirmationPositive));
        assertEquals(sentBefore + 1, sent().size());
        assertEquals(0, lastSent().get("mCommand").getAsInt());
    }

    @Test
    public void receiverErrorShowsItsMessage() {
        openWith(game(0, false, 1, false, 0, 2, 12, 0));
        // A failed receiver answer shows its mError text in the server error dialog.
        deliver(json("{'mCommand':2,'mSuccess':false,'mError':'the game is over'}"));
        assertEquals(DialogTag.ERROR_SERVER, dialog().mTag);
        assertEquals("the game is over", ((TextView) dialog().findViewById(R.id.textViewDialogConfirmationMsg)).getText().toString());
    }
}
