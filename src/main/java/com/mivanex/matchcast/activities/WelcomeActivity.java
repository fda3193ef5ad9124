/*
 * The entry screen collects a username, connects to a cast device and, once the game data arrives,
 * forwards the user to the right next screen. Everything that needs Google Play Services is set up
 * in initializePlayServicesDependents. It runs from onCreate and runs again on a later resume
 * while the application flag mHasInvalidPlayServices is still set. The username is stored when a
 * device is selected, and connecting is blocked while the field is empty. An update-required
 * response leads to a disconnect and the app's store page.
 */
package com.mivanex.matchcast.activities;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.gms.cast.CastDevice;
import com.google.android.libraries.cast.companionlibrary.cast.BaseCastManager;
import com.mivanex.matchcast.MatchCastApplication;
import com.mivanex.matchcast.R;
import com.mivanex.matchcast.enums.AnalyticsScreen;
import com.mivanex.matchcast.enums.CastGameStatus;
import com.mivanex.matchcast.enums.DialogTag;
import com.mivanex.matchcast.utils.AnalyticsManager;
import com.mivanex.matchcast.utils.Cast.CastManager;
import com.mivanex.matchcast.utils.TaggedDialog;
import com.mivanex.matchcast.utils.Utilities;

/**
 * This activity handles the welcome page, which prompts the user for a username and connects
 */
public class WelcomeActivity extends CastActivity implements View.OnClickListener {

    private EditText mEditTextUsername;
    private TextView mTextViewCastStatus;
    /**
     * Stays true only until the first onResume, which lets that first resume skip the retry
     * because onCreate has just attempted initialization.
     */
    private boolean mIsFirstLaunch = true;

    //================================================================================
    // General
    //================================================================================

    // Called when the activity is created
    @Override
    protected void onCreate(Bundle _savedInstanceState) {
        super.onCreate(_savedInstanceState);
        setContentView(R.layout.activity_welcome);
        // Must run before loadUsername, which appends into the EditText looked up here.
        getReferenceToResources();
        loadUsername();
        initializePlayServicesDependents();
    }

    //================================================================================
    // Content
    //================================================================================

    // Populates references to resources
    private void getReferenceToResources() {
        setupTextViewCastStatus(R.id.textViewWelcomeCastStatus);

        Typeface typeface = Utilities.getTypeface(this);
        mEditTextUsername = (EditText) findViewById(R.id.editTextWelcomeUsername);
        mEditTextUsername.setTypeface(typeface);
        // The 12.0F value goes through Utilities.convertDpToPixel and is truncated to an int, then
        // used for all four sides.
        int paddingDim = (int) Utilities.convertDpToPixel(12.0F);
        mEditTextUsername.setPadding(paddingDim, paddingDim, paddingDim, paddingDim);
        // The same view id that setupTextViewCastStatus received, kept here so the listeners below
        // can change its visibility and text.
        mTextViewCastStatus = (TextView) findViewById(R.id.textViewWelcomeCastStatus);
        mTextViewCastStatus.setTypeface(typeface);
        ((TextView) findViewById(R.id.textViewWelcomeUsername)).setTypeface(typeface);
        findViewById(R.id.buttonWelcomeSettings).setOnClickListener(this);
        findViewById(R.id.imageViewWelcomeConnect).setOnClickListener(this);
    }

    // Called when the activity resumes
    @Override
    protected void onResume() {
        // super.onResume runs last, after the possible retry below.
        MatchCastApplication.sRemovedCards = null;

        // Retry initialization if Play Services were invalid on an earlier attempt
        if (((MatchCastApplication) getApplicationContext()).mHasInvalidPlayServices && !mIsFirstLaunch) {
            initializePlayServicesDependents();
        }
        else if (mIsFirstLaunch) {
            mIsFirstLaunch = false;
        }

        super.onResume();
    }

    // Initializes anything that uses Google Play Services
    private void initializePlayServicesDependents() {
        // Does nothing when the check fails, which leaves the flag set for the next resume. When
        // the check passes and the flag was set, it clears the flag and initializes CastManager
        // and AnalyticsManager here before the rest.
        if (BaseCastManager.checkGooglePlayServices(this)) {
            if (((MatchCastApplication) getApplicationContext()).mHasInvalidPlayServices) {
                ((MatchCastApplication) getApplicationContext()).mHasInvalidPlayServices = false;
                CastManager.initialize(this);
                AnalyticsManager.initialize(this);
            }
            initializeBillingHelper();
            AnalyticsManager.sendScreenView(AnalyticsScreen.WELCOME.toString());
            setupMediaRouteButton(R.id.mediaRouteButtonWelcome);
        }
    }

    //================================================================================
    // Username
    //================================================================================

    // Loads a previously entered username from shared preferences
    private void loadUsername() {
        String username = Utilities.getPrefs(this).getString("prefs_key_username", "");
        // Appends into the field, which is still empty at creation.
        mEditTextUsername.append(username);
        // The keyboard is hidden only when a stored name exists; with an empty name it is left as
        // is.
        if (username.length() > 0) {
            Utilities.hideKeyboard(this, mEditTextUsername);
        }
    }

    // Stores a username in shared preferences
    private void storeUsername() {
        // Saves the field exactly as typed. This runs on every device selection, including a null
        // one.
        Utilities.getPrefs(this).edit().putString("prefs_key_username", mEditTextUsername.getText().toString()).apply();
    }

    //================================================================================
    // Listeners
    //================================================================================

    // Called when the cast reconnection status changes
    @Override
    public void onCastReconnectionStatusChanged(int _status) {
        // Status value 4 only hides the status text; every other value goes to the base handling.
        if (_status == 4) {
            mTextViewCastStatus.setVisibility(View.INVISIBLE);
        }
        else {
            super.onCastReconnectionStatusChanged(_status);
        }
    }

    // Called when a cast device is selected
    @Override
    public void onCastDeviceSelected(CastDevice _device) {
        // Stores the name before any status changes, so the create-game message built later in
        // GameAvailabilityActivity reads the name just entered.
        storeUsername();

        // Set up the cast status TextView
        if (_device == null && mTextViewCastStatus.getVisibility() == View.VISIBLE) {
            mTextViewCastStatus.setVisibility(View.INVISIBLE);
        }
        else if (_device != null) {
            if (mTextViewCastStatus.getVisibility() != View.VISIBLE) {
                mTextViewCastStatus.setVisibility(View.VISIBLE);
                mTextViewCastStatus.setText("connecting...");
            }
            else if (!mTextViewCastStatus.getText().toString().equals("reconnecting...")) {
                mTextViewCastStatus.setText("connecting...");
            }
        }
    }

    // Called after the game is initialized
    @Override
    public void onGameInitialized() {
        super.onGameInitialized();

        // Display an alert if the user's application must be updated
        if (MatchCastApplication.sGame.mUpdateRequired) {
            // Passing this routes "OK" to the ERROR_UPDATE_REQUIRED case in onPositiveClick.
            Utilities.showErrorDialog(this, DialogTag.ERROR_UPDATE_REQUIRED, "MatchCast must be updated to continue playing.", "OK", this);
        }
        else {
            // Start the next activity based on the status of the data received from cast
            Intent i;
            // Routing: not in a game leads to GameAvailabilityActivity. In a game with status
            // SETTING_UP, the host goes to GameSetupActivity and others go to WaitingActivity. In
            // a game with any other status, the user goes to GameActivity.
            if (!MatchCastApplication.sGame.mPlayerIsInGame) {
                i = new Intent(this, GameAvailabilityActivity.class);
            }
            else if (MatchCastApplication.sGame.mStatus.mStatusCode == CastGameStatus.SETTING_UP.ordinal()) {
                if (MatchCastApplication.sGame.mStatus.mIsHost) {
                    i = new Intent(this, GameSetupActivity.class);
                }
                else {
                    i = new Intent(this, WaitingActivity.class);
                }
            }
            else {
                i = new Intent(this, GameActivity.class);
            }
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i);
            // Finishing removes this screen from the back stack once the next one starts.
            finish();
        }
    }

    // Called when a positive button is clicked
    @Override
    public void onPositiveClick(TaggedDialog _dialog) {
        super.onPositiveClick(_dialog);

        switch (_dialog.mTag) {
            case ERROR_USERNAME_MISSING:
                dismissDialog(_dialog);
                break;
            case ERROR_UPDATE_REQUIRED: {
                dismissDialog(_dialog);

                // Hides the status text and disconnects before leaving the app, so no connection
                // stays open while the store is shown.
                if (mTextViewCastStatus.getVisibility() == View.VISIBLE) {
                    mTextViewCastStatus.setVisibility(View.INVISIBLE);
                }

                // Disconnect from the cast device
                CastManager.getInstance().disconnect();

                final String appPackageName = getPackageName();

                // Tries the store app's market scheme first, then falls back to the web store page
                // when no activity can handle it.
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                } catch (ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + appPackageName)));
                }
                break;
            }
            default:
                break;
        }
    }

    // Called when a negative button is clicked
    @Override
    public void onNegativeClick(TaggedDialog _dialog) {
        // For ERROR_CAST_UNAVAILABLE the dialog is dismissed here and the base class is not
        // called; every other tag goes to the base class.
        switch (_dialog.mTag) {
            case ERROR_CAST_UNAVAILABLE:
                dismissDialog(_dialog);
                break;
            default:
                super.onNegativeClick(_dialog);
                break;
        }
    }

    // Called when a view is clicked
    @Override
    public void onClick(View _view) {
        switch (_view.getId()) {
            case R.id.buttonWelcomeSettings: {
                Intent i = new Intent(this, SettingsActivity.class);
                // This screen is not finished, so when SettingsActivity finishes on back, the user
                // returns here.
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
                break;
            }
            case R.id.imageViewWelcomeConnect: {
                // Any non-empty text passes, including whitespace only; an empty field shows an
                // error dialog instead of the device picker.
                if (mEditTextUsername.getText().toString().length() > 0) {
                    showCastSelection();
                }
                else {
                    Utilities.showErrorDialog(this, DialogTag.ERROR_USERNAME_MISSING, "enter a username before connecting.", "OK", this);
                }
                break;
            }
            default:
                break;
        }
    }

    // Called when the back button is pressed
    @Override
    public void onBackPressed() {
        // A visible status text is taken to mean a connection is in progress: the first back press
        // hides it and disconnects, and a later press finishes the activity.
        if (mTextViewCastStatus.getVisibility() == View.VISIBLE) {
            mTextViewCastStatus.setVisibility(View.INVISIBLE);
            CastManager.getInstance().disconnect();
        }
        else {
            finish();
        }
    }
}
