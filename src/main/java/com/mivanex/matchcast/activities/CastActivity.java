package com.mivanex.matchcast.activities;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.MediaRouteButton;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.cast.ApplicationMetadata;
import com.google.android.gms.cast.CastDevice;
import com.google.android.gms.common.api.Status;
import com.mivanex.matchcast.MatchCastApplication;
import com.mivanex.matchcast.entities.CastRcvCardSelection;
import com.mivanex.matchcast.entities.CastSndLeaveGame;
import com.mivanex.matchcast.entities.CastSndRcvCommand;
import com.mivanex.matchcast.entities.CastSndUpdateId;
import com.mivanex.matchcast.enums.CastGameStatus;
import com.mivanex.matchcast.enums.CastSndCommand;
import com.mivanex.matchcast.enums.DialogTag;
import com.mivanex.matchcast.enums.TurnMode;
import com.mivanex.matchcast.interfaces.CastConnectionListener;
import com.mivanex.matchcast.interfaces.CastMessageListener;
import com.mivanex.matchcast.interfaces.TaggedDialogListener;
import com.mivanex.matchcast.utils.AdManager;
import com.mivanex.matchcast.utils.BillingManager;
import com.mivanex.matchcast.utils.Cast.CastManager;
import com.mivanex.matchcast.utils.InAppBilling.IabHelper;
import com.mivanex.matchcast.utils.InAppBilling.IabResult;
import com.mivanex.matchcast.utils.InAppBilling.Inventory;
import com.mivanex.matchcast.utils.InAppBilling.Purchase;
import com.mivanex.matchcast.utils.TaggedDialog;
import com.mivanex.matchcast.utils.Utilities;

import java.util.Arrays;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Base screen for every cast-connected activity: it owns the cast status text, dialogs, ads and
 * billing, and routes receiver messages to no-op hooks that subclasses override.
 */
public class CastActivity extends AppCompatActivity
        implements
        CastMessageListener,
        CastConnectionListener,
        TaggedDialogListener,
        IabHelper.OnIabSetupFinishedListener,
        IabHelper.QueryInventoryFinishedListener,
        IabHelper.OnIabPurchaseFinishedListener {
    //
    //  MEMBER VARIABLES
    //================================================================================
    private long mLastTimeQuitRequested;
    /**
     * Set on suspension and cleared on reconnection, recovery or a user quit, so an automatic
     * unselect during reconnection is not treated as the user leaving.
     */
    private boolean mConnectionSuspended;
    /**
     * Holds only the most recent dialog; each new one replaces the reference, so onDestroy
     * dismisses only this last one.
     */
    private TaggedDialog mActiveDialog;
    private TextView mTextViewCastStatus;
    private MediaRouteButton mMediaRouteButton;
    /**
     * Kept apart from mActiveDialog so a later availability change can close exactly this prompt.
     */
    private TaggedDialog mMissingCastDialog;

    // In-App Billing and ads
    private IabHelper mBillingHelper;
    private AdManager mAdManager;


    //
    //  INITIALIZATION
    //================================================================================
    @Override
    protected void onCreate(Bundle _savedInstanceState) {
        // Always call the superclass so it can save the view hierarchy state
        super.onCreate(_savedInstanceState);

        if (BillingManager.isInTestingMode()) {
            Utilities.alert(this, "Billing testing mode OR logging is enabled!");
        }
        if ("C394DF88".equals("2A8DFD85")) {
            Utilities.alert(this, "Dev cast ID enabled!");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (mAdManager != null) mAdManager.resume();

        //
        //  Just pass activity to CastManager in case a button was recreated
        //
        if (mMediaRouteButton != null) { CastManager.addCastButton(mMediaRouteButton); }
        CastManager.resume(this);
    }

    //
    //  Billing Methods
    //================================================================================
    protected void initializeBillingHelper() {
        Utilities.notify("Initializing Billing Helper");
        mBillingHelper = BillingManager.initialize(this, this);
    }

    //
    //  IabHelper.OnIabSetupFinishedListener implementation
    //
    @Override
    public void onIabSetupFinished(IabResult _result) {
        Utilities.notify("IAB setup finished");

        if (_result.isSuccess() == false) {
            Utilities.complain("Problem setting up in-app billing: " + _result);
            return;
        }

        // Have we been disposed of in the meantime? If so, quit.
        if (mBillingHelper == null) return;

        Utilities.notify("Setup successful. Querying inventory.");
        // Inventory is queried only after a successful setup, and only while the helper has not
        // been disposed.
        mBillingHelper.queryInventoryAsync(true, Arrays.asList(BillingManager.SKU_LIST), this);
    }

    //
    //  IabHelper.QueryInventoryFinishedListener implementation
    //
    @Override
    public void onQueryInventoryFinished(IabResult _result, Inventory _inventory) {
        Utilities.notify("Query inventory finished.");

        // Have we been disposed of in the meantime? If so, quit.
        if (mBillingHelper == null) return;

        // Is it a failure?
        if (_result.isFailure()) {
            Utilities.complain("Failed to query inventory: " + _result);
            return;
        }

        Utilities.notify("Query inventory was successful.");

        // Check for items we own.
        BillingManager.updatePurchases(this, mBillingHelper, _inventory);

        // Do we have an update to make in the UI?
        updatePurchaseUi();

        Utilities.notify("Initial inventory query finished; enabling main UI.");
    }

    //
    //  IabHelper.OnIabPurchaseFinishedListener implementation
    //
    @Override
    public void onIabPurchaseFinished(IabResult _result, Purchase _purchase) {
        Utilities.notify("Purchase finished: " + _result + ", purchase: " + _purchase);

        // if we were disposed of in the meantime, quit.
        if (mBillingHelper == null) return;

        // response 7 (item already owned) is treated like a successful purchase
        if (_result.isFailure() && _result.getResponse() != 7) {
            Utilities.complain("Error purchasing: " + _result + " Response: " + _result.getResponse());

            // no error dialog when the user cancelled the purchase
            if (_result.getResponse() != 1
                    && _result.getResponse() != -1005)
                mActiveDialog = Utilities.showErrorDialog(this, DialogTag.ERROR_IAB_GENERIC, "oops, there was a problem with billing.\n\n" + _result.getMessage(), "OK", null);

            return;
        }


        // Only reached on success or response 7, since all other failures returned above.
        BillingManager.storePurchaseUnknown(this, _purchase);
        updatePurchaseUi();
    }

    protected IabHelper getBillingHelper() {
        return mBillingHelper;
    }

    // updates UI to reflect current purchase status
    protected void updatePurchaseUi() {

        // Ads are removed at most once; clearing the field also makes requestInterstitial,
        // onResume, onPause and onDestroy skip the ad manager afterwards.
        if (BillingManager.sOwnsRemoveAds && mAdManager != null) {
            mAdManager.removeAds();

            //
            //  prevent AdManager disposal from being repeated
            //
            mAdManager = null;
        }
    }


    //
    //  Ad Methods
    //================================================================================
    protected void initializeAdManager(Integer _bannerResourceId, boolean _initInterstitial) {
        mAdManager = new AdManager();

        // A null resource id means this screen shows no banner.
        if (_bannerResourceId != null) mAdManager.initBanner(this, _bannerResourceId);
        if (_initInterstitial == true) mAdManager.initInterstitial(this);
    }

    protected void requestInterstitial(boolean _tryVideoFirst) {
        // Does nothing once ads were removed or the activity was destroyed.
        if (mAdManager != null) mAdManager.showInterstitial(_tryVideoFirst);
    }

    //
    //  Only to prevent the overall app from crashing
    //================================================================================
    protected void checkForDestroyedActivity() {
        //
        //  if activity was destroyed and game is null, app should be brought back to start
        //
        if (MatchCastApplication.sGame == null) {
            // Logs which of the two shared statics are null before the game is dropped.
            Utilities.complain("sGame null = " + (MatchCastApplication.sGame == null));
            Utilities.complain("sRemovedCards = " + (MatchCastApplication.sRemovedCards == null));
            // Leaves without telling the receiver, since there is no game state to report.
            quitGame(false);
        }
    }


    //
    //  Cast Messaging Methods
    //================================================================================
    //
    //  send a message, showing an error dialog if sending throws
    //
    protected void sendCastMessage(Object _message) {
        try {
            CastManager.sendCastMessage(_message);
        } catch (Exception _ex) {
            mActiveDialog = Utilities.showErrorDialog(this, DialogTag.ERROR_NETWORK, "oops, there's an issue with your connection", "OK", this);
            _ex.printStackTrace();
        }
    }

    //
    //  resend the last message, showing an error dialog if sending throws
    //
    private void resendCastMessage() {
        try {
            CastManager.resendCastMessage();
        } catch (Exception _ex) {
            mActiveDialog = Utilities.showErrorDialog(this, DialogTag.ERROR_NETWORK, "oops, there's an issue with your connection", "OK", this);
            _ex.printStackTrace();
        }
    }

    /**
     * Must run before onBackPressed and removePlayer, which use the view without a null check.
     */
    protected void setupTextViewCastStatus(int _resourceId) {
        mTextViewCastStatus = (TextView) findViewById(_resourceId);
    }

    protected void setupMediaRouteButton(int _resourceId) {
        mMediaRouteButton = (MediaRouteButton) findViewById(_resourceId);
    }

    protected void showCastSelection() {

        //
        //  trigger the button click to show the Google Cast selection screen
        //
        if (this.mMediaRouteButton != null) {
            // Opens the route chooser first; the availability check below runs right after the
            // click.
            this.mMediaRouteButton.performClick();

            //
            //  if no route is available after 10 seconds, alert the user
            //
            if (!CastManager.getInstance().isAnyRouteAvailable()) {
                // A new single-thread scheduler is created on each call and shut down after its
                // one task; the check repeats after 10 seconds and shows the prompt only if still
                // no route exists and the screen has not been left.
                ScheduledExecutorService scheduler = Executors.newScheduledThreadPool(1);
                scheduler.schedule(new Runnable() {
                    @Override
                    public void run() {
                        if (!CastManager.getInstance().isAnyRouteAvailable()) {
                            // The scheduler thread is not the UI thread, so the dialog has to be
                            // posted to it.
                            runOnUiThread(new Runnable() {
                                @Override public void run() {
                                    if (!isFinishing()) {
                                        mMissingCastDialog = Utilities.showConfirmationDialog(CastActivity.this, DialogTag.ERROR_CAST_UNAVAILABLE, "This game requires a Google Cast device to play, but no device was found. Please make sure you are on the same Wi-Fi network as a Google Cast device, or near a device with Guest Mode turned on.", "Quit", "Retry", CastActivity.this);
                                    }
                                }
                            });
                        }
                    }
                }, 10, TimeUnit.SECONDS);
                scheduler.shutdown();
            }
        }
    }

    //
    //  if user manually retries
    //
    @Override
    public void onPositiveClick(TaggedDialog _dialog) {
        switch (_dialog.mTag) {
            case ERROR_CAST_UNAVAILABLE:
            case ERROR_NETWORK:
                dismissDialog(_dialog);
                showCastSelection();
                break;
            // The message is resent before the dialog closes, so a new failure dialog from the
            // resend is not the one dismissed.
            case ERROR_SEND_FAILED:
                resendCastMessage();
                dismissDialog(_dialog);
                break;
            case ERROR_CONNECTION_FAILED:
            case ERROR_RECONNECTION_FAILED:
                dismissDialog(_dialog);
                quitGame(false);
                break;
            // Positive here sends a leave message (quitGame(true)); the actual disconnect waits
            // for onDisconnectConfirmation.
            case CONFIRM_QUIT_GAME:
                //
                //  save current time so user has chance to confirm decision in rapid succession
                //
                mLastTimeQuitRequested = System.currentTimeMillis();
                dismissDialog(_dialog);
                quitGame(true);
                break;
        }
    }

    //
    //  either quit the game or just dismiss the dialog
    //
    @Override
    public void onNegativeClick(TaggedDialog _dialog) {
        switch (_dialog.mTag) {
            case ERROR_CAST_UNAVAILABLE:
            case ERROR_NETWORK:
            case ERROR_SEND_FAILED:
                // Cleared so a device unselect that follows is handled as a deliberate leave, not
                // a suspension.
                mConnectionSuspended = false;
                dismissDialog(_dialog);
                quitGame(false);
                break;
            case CONFIRM_QUIT_GAME:
                dismissDialog(_dialog);
                break;
            default:
                dismissDialog(_dialog);
                break;
        }
    }

    @Override
    public void onNeutralClick(TaggedDialog tag) {
    }

    /**
     * Dismissing after the window is gone can throw; that is logged and swallowed so teardown
     * continues.
     */
    protected void dismissDialog(Dialog _dialog) {
        try {
            if (_dialog.isShowing()) { _dialog.dismiss(); }
        } catch (Exception _e) {
            Utilities.complain("window leaked. unable to show dialog.");
            _e.printStackTrace();
        }
    }

    //
    //  BILLING HELPER
    //================================================================================
    //
    //  IabHelper methods to inform the helper of any activity events
    //
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Utilities.notify("onActivityResult(" + requestCode + "," + resultCode + "," + data + ")");
        // When the helper consumes the result, the superclass is not called.
        if (mBillingHelper != null && mBillingHelper.handleActivityResult(requestCode, resultCode, data)) {
            // handled by the billing helper
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    //
    //  if a server error has popped up erroneously and is still prompting the user
    //
    private void dismissErroneousConnectionDialog() {
        // Only a dialog tagged ERROR_CONNECTION_FAILED is closed; any other dialog stays up.
        if (mActiveDialog != null && mActiveDialog.isShowing() && mActiveDialog.mTag == DialogTag.ERROR_CONNECTION_FAILED)
            try {
                dismissDialog(mActiveDialog);
                mActiveDialog = null;
            } catch (Exception _e) {
                _e.printStackTrace();
            }
    }


    @Override
    public void onBackPressed() {
        //
        //  Leave immediately if disconnecting
        //
        if (mTextViewCastStatus.getVisibility() == View.VISIBLE && mTextViewCastStatus.getText().equals("disconnecting...")) {
            quitGame(false);
        } else {
            showQuitConfirmation();
        }
    }

    protected void showQuitConfirmation() {
        //
        //  don't confirm again if multiple successive presses occur
        //
        if (System.currentTimeMillis() - mLastTimeQuitRequested < 9000L) {
            quitGame(false);
        } else {
            mActiveDialog = Utilities.showConfirmationDialog(this, DialogTag.CONFIRM_QUIT_GAME, "are you sure you want to leave the game?", "Cancel", "Quit", this);
        }
    }

    protected void disconnectDevice() {
        //
        //  Disconnect from the Cast Manager
        //
        if (CastManager.getInstance().isConnected()) {
            // Disconnect is called only when connected, so this path also works after the session
            // is already gone.
            CastManager.getInstance().disconnect();
        }

        //
        //  Finish this activity and go to Welcome screen
        //
        this.finish();
        Intent intent = new Intent(this, WelcomeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }


    //
    //  CastMessageListener implementation
    //================================================================================
    @Override
    public void onStatusUpdated() {
        // mStatusCode must be a valid CastGameStatus ordinal and sGame must be set; statuses not
        // listed here are ignored.
        switch(CastGameStatus.values()[MatchCastApplication.sGame.mStatus.mStatusCode]) {
            case WAITING_FOR_CREATE:
                onCastStatusWaitingForCreateReceived();
                break;
            case SETTING_UP:
                onCastStatusSettingUpReceived();
                break;
            case GAME_OVER_ADS:
                onCastStatusGameOverAdsReceived();
                break;
            case GAME_OVER_SUMMARY:
                onCastStatusGameOverSummaryReceived();
                break;
        }
    }

    @Override
    public void onGameInitialized() {
    }

    //
    //  we start the appropriate next activity according to player position and game state
    //
    @Override
    public void onGameCreated(CastSndRcvCommand _sndRcvCommand) {
        Intent intent;

        //
        //  if game is in progress, we must join it...
        //    if game is not in progress, but the player is the host, we must start setup
        //    otherwise the player must wait for setup to finish, which is done by the host
        //
        if (MatchCastApplication.sGame.mStatus.mStatusCode == CastGameStatus.PLAYING.ordinal() || MatchCastApplication.sGame.mStatus.mStatusCode == CastGameStatus.GAME_OVER_ADS.ordinal()) {
            intent = new Intent(this, GameActivity.class);
        } else if (MatchCastApplication.sGame.mStatus.mIsHost) {
            intent = new Intent(this, GameSetupActivity.class);
        } else {
            intent = new Intent(this, WaitingActivity.class);
        }
        // setFlags replaces any earlier flags on the intent with CLEAR_TOP alone.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);

        //
        //  if game has been created, this activity should die
        //
        this.finish();
    }

    /*
     *  !! Unused operations within this activity... override in Activity to apply intended effect !!
     *======================================================================================
     */
    protected void onCastStatusWaitingForCreateReceived() { /* override in Activity to terminate this activity */ }
    protected void onCastStatusSettingUpReceived() { /* override in Activity to terminate this activity */ }
    protected void onCastStatusGameOverAdsReceived() { /* override in Activity to terminate this activity */ }
    protected void onCastStatusGameOverSummaryReceived() { /* override in Activity to terminate this activity */ }

    @Override
    public void onGameStarted() {
        /* override in Activity to terminate this activity */
    }

    //
    //  SetupActivity operation
    //
    @Override
    public void onNumPlayersUpdated() {
        /* override in GameSetup to refresh number of players */
    }

    //
    //  GameActivity operations
    //
    @Override
    public void onTurnUpdated() {
        /* override in GameActivity to keep game in synch */
    }

    //
    //  GameActivity operations
    //
    @Override
    public void onCardSelected(CastRcvCardSelection _cardSelection) {
        /* override in GameActivity to keep game in synch */
    }

    @Override
    public void onErrorReceived(String _message) {
        // The null listener means button presses on this dialog run no quit or retry logic.
        mActiveDialog = Utilities.showErrorDialog(this, DialogTag.ERROR_SERVER, _message, "OK", null);
    }

    @Override
    public void onDisconnectConfirmation() {
        disconnectDevice();
    }

    /**
     * true: the receiver is told the player leaves and the disconnect follows on its confirmation.
     * false: disconnect right away without telling the receiver.
     */
    protected void quitGame(boolean _requestConfirmation) {
        if (_requestConfirmation) {
            removePlayer(true);
        } else {
            disconnectDevice();
        }
    }

    //
    //  AppCompatActivity methods
    //================================================================================
    @Override
    protected void onPause() {
        // Ads pause before the superclass call, and the cast manager pauses after it.
        if (mAdManager != null) mAdManager.pause();

        super.onPause();

        CastManager.pause();
    }

    @Override
    protected void onDestroy() {
        // Helpers are nulled after disposal so billing callbacks that arrive later see null and
        // return early.
        if (mAdManager != null) {
            mAdManager.dispose();
            mAdManager = null;
        }
        if (mBillingHelper != null) {
            mBillingHelper.dispose();
            mBillingHelper = null;
        }

        //
        //  remove any active/missing cast dialogs before disposing of activity
        //
        if (mActiveDialog != null) {
            if (mActiveDialog.isShowing()) { dismissDialog(mActiveDialog); }
            mActiveDialog = null;
        }
        if (mMissingCastDialog != null) {
            if (mMissingCastDialog.isShowing()) { dismissDialog(mMissingCastDialog); }
            mMissingCastDialog = null;
        }

        super.onDestroy();
    }

    //
    //  SENDER
    //
    //  Cast Connection Listeners
    //      Below methods should enable user to essentially continue
    //      playing even with temporary disconnections
    //================================================================================
    @Override
    public void onCastApplicationConnected(ApplicationMetadata _appMetadata, String _applicationStatus, String _sessionId, boolean _wasLaunched) {
        Utilities.complain("onCastApplicationConnected triggered");

        //
        //  informs Cast receiver of necessary information about this device
        //
        sendUniqueId();

        //
        //  stop reconnection animation
        //
        if (mConnectionSuspended) {
            mConnectionSuspended = false;

            if (mTextViewCastStatus != null && mTextViewCastStatus.getVisibility() == View.VISIBLE) {
                mTextViewCastStatus.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public void onCastApplicationConnectionFailed(int _errorCode) {
        Utilities.complain("onCastApplicationConnectionFailed triggered");
    }

    @Override
    public void onCastApplicationDisconnected(int _errorCode) {
        Utilities.complain("onCastApplicationDisconnected triggered");
    }

    @Override
    public void onCastApplicationStopFailed(int _errorCode) {
        Utilities.complain("onCastApplicationStopFailed");
    }

    //
    //  alert user to missing cast device but hide prompt once cast device is found
    //
    @Override
    public void onCastAvailabilityChanged(boolean _castPresent) {
        // Acts only while the missing-device prompt is visible; the chooser is then reopened so
        // the user can pick the new device.
        if (_castPresent && mMissingCastDialog != null && mMissingCastDialog.isShowing()) {
            dismissDialog(mMissingCastDialog);
            mMissingCastDialog = null;
            showCastSelection();
        }
    }

    @Override
    public void onCastConnectionSuspended(int _cause) {
        mConnectionSuspended = true;

        Utilities.complain("onCastConnectionSuspended triggered");

        if (mTextViewCastStatus == null) {
            Utilities.complain("Status TextView is null! Exiting.");
            return;
        }

        //
        //  start reconnection animation
        //
        mTextViewCastStatus.setVisibility(View.VISIBLE);
        mTextViewCastStatus.setText("reconnecting...");
    }

    @Override
    public void onCastConnectivityRecovered() {
        mConnectionSuspended = false;

        Utilities.complain("onCastConnectivityRecovered triggered");

        //
        //  stop reconnection animation
        //
        if (mTextViewCastStatus != null) {
            mTextViewCastStatus.setVisibility(View.INVISIBLE);
        }

        sendUniqueId();

        //
        //  if connection has been recovered, there must be a rogue error being thrown
        //
        dismissErroneousConnectionDialog();
    }

    @Override
    public void onCastDeviceSelected(CastDevice _castDevice) {
        Utilities.complain("onCastDeviceSelected triggered");

        // A null device while suspended means reconnection failed, and the user is asked to retry
        // or quit.
        if (_castDevice != null && mTextViewCastStatus != null) {
            //
            //  start connection animation
            //
            if (mTextViewCastStatus.getVisibility() != View.VISIBLE) {
                mTextViewCastStatus.setVisibility(View.VISIBLE);
                mTextViewCastStatus.setText("connecting...");
            } else if (!mTextViewCastStatus.getText().toString().equals("reconnecting...")) {
                //
                //  don't overwrite reconnecting status if device was selected from media router again
                //
                mTextViewCastStatus.setText("connecting...");
            }
        } else if (mConnectionSuspended) {
            //
            //  pop up error if connection suspended but was unable to reconnect
            //
            mActiveDialog = Utilities.showConfirmationDialog(this, DialogTag.ERROR_NETWORK, "there seems to be an issue with your connection. try again?", "Quit", "Retry", this);
        }
    }

    @Override
    public void onCastDeviceUnselected() {
        //
        //  don't quit if unselected automatically after a connection suspension
        //
        if (!mConnectionSuspended) {
            Utilities.complain("onCastDeviceUnselected");
            // The leave message is sent before disconnecting, while the session may still carry
            // it.
            removePlayer(true);
            disconnectDevice();
        }
    }

    @Override
    public void onCastDisconnected() {
        Utilities.complain("onCastDisconnected triggered");
    }

    @Override
    public void onCastReconnectionStatusChanged(int status) {
        // 1 and 2 are started/in progress, 3 finalized and 4 inactive, as the log texts state;
        // other values are only logged.
        switch (status) {
            case 1:
            case 2:
                Utilities.complain("onCastReconnectionStatusChanged triggered: Started/In Progress");
                if (mTextViewCastStatus != null) {
                    //
                    //  start reconnection ellipses animation
                    //
                    if (mTextViewCastStatus.getVisibility() != View.VISIBLE) {
                        mTextViewCastStatus.setVisibility(View.VISIBLE);
                    }
                    mTextViewCastStatus.setText("reconnecting...");
                }
                break;
            case 3:
                //
                //  stop reconnection ellipses animation
                //
                mConnectionSuspended = false;

                Utilities.complain("onCastReconnectionStatusChanged triggered: Finalized");
                if (mTextViewCastStatus != null) {
                    mTextViewCastStatus.setVisibility(View.INVISIBLE);
                }

                //
                //  if connection has been recovered, there must be a rogue error being thrown
                //
                dismissErroneousConnectionDialog();
                break;
            case 4:
                Utilities.complain("onCastReconnectionStatusChanged triggered: Inactive");

                if (mTextViewCastStatus != null) {
                    mTextViewCastStatus.setText("failed to\nreconnect");

                    // The retry prompt is shown only when the status view exists.
                    mActiveDialog = Utilities.showConfirmationDialog(this, DialogTag.ERROR_NETWORK, "oops, unable to reconnect. try again?", "Quit", "Retry", this);
                }
                break;
            default:
                Utilities.complain("onCastReconnectionStatusChanged triggered: Unknown status");
                break;
        }
    }

    @Override
    public void onCastMessageSendFailed(Status _status) {
        Utilities.complain("onMessageSendFailed triggered");

        mActiveDialog = Utilities.showConfirmationDialog(this, DialogTag.ERROR_SEND_FAILED, "oops, sending failed. try again?", "Quit", "Retry", this);
    }

    //
    //  Messages informing the Cast receiver about this player
    //================================================================================
    private void sendUniqueId() {
        CastSndUpdateId sendCmd = new CastSndUpdateId();
        sendCmd.mCommand = CastSndCommand.UPDATE_ID.ordinal();
        // ANDROID_ID identifies this device to the receiver; the version fields are fixed strings
        // sent with every connect.
        sendCmd.mUniqueId = Settings.Secure.getString(getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        sendCmd.mAppVersion = "1.3.3";
        sendCmd.mReceiverVersion = "1.1.0";
        sendCmd.mPlatform = "Android";
        sendCmd.mAppName = "matchcast";
        sendCastMessage(sendCmd);
    }

    protected void removePlayer(boolean _disconnectGame) {
        try {
            // In SHARE_PHONE turn mode no "disconnecting..." text is shown; mTurnMode must be a
            // valid TurnMode ordinal.
            if (MatchCastApplication.sGame != null && MatchCastApplication.sGame.mStatus != null && TurnMode.values()[MatchCastApplication.sGame.mStatus.mTurnMode] != TurnMode.SHARE_PHONE) {
                mTextViewCastStatus.setVisibility(View.VISIBLE);
                mTextViewCastStatus.setText("disconnecting...");
            }

            CastSndLeaveGame sendCommand = new CastSndLeaveGame();
            sendCommand.mCommand = CastSndCommand.LEAVE_GAME.ordinal();
            sendCommand.mFullDisconnect = _disconnectGame;
            sendCastMessage(sendCommand);

        } catch (Exception _ex) {
            _ex.printStackTrace();
        }
    }

}
