/*
 * Shows the join and new-game buttons for a cast game and sends the matching create-game message
 * to the cast device. The screen reads its state from the shared static
 * MatchCastApplication.sGame. It refreshes the buttons on resume and again in onStatusUpdated.
 * Both buttons end in createGame. Replacing a running game first goes through a confirmation
 * dialog, and that dialog's positive click comes back through onPositiveClick to createGame(true).
 */
package com.mivanex.matchcast.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.mivanex.matchcast.MatchCastApplication;
import com.mivanex.matchcast.R;
import com.mivanex.matchcast.entities.CastSndCreateGame;
import com.mivanex.matchcast.enums.AnalyticsScreen;
import com.mivanex.matchcast.enums.CastGameStatus;
import com.mivanex.matchcast.enums.CastSndCommand;
import com.mivanex.matchcast.enums.DialogTag;
import com.mivanex.matchcast.utils.AnalyticsManager;
import com.mivanex.matchcast.utils.BillingManager;
import com.mivanex.matchcast.utils.TaggedDialog;
import com.mivanex.matchcast.utils.Utilities;

/**
 * Displayed when the game can be joined or created
 */
public class GameAvailabilityActivity extends CastActivity implements View.OnClickListener {

    private ImageView mImageViewJoin;
    private ImageView mImageViewNew;

    //================================================================================
    // General
    //================================================================================

    // Called when the activity is created
    @Override
    protected void onCreate(Bundle _savedInstanceState) {
        super.onCreate(_savedInstanceState);
        checkForDestroyedActivity();
        AnalyticsManager.sendScreenView(AnalyticsScreen.GAME_AVAILABILITY.toString());
        setContentView(R.layout.activity_game_availability);
        getReferenceToResources();
    }

    // Called when the activity resumes
    @Override
    protected void onResume() {
        super.onResume();
        // Clears the shared removed-cards state each time this screen comes to the front.
        MatchCastApplication.sRemovedCards = null;
        // Runs on every resume, so the buttons match a status that may have changed while the
        // screen was in the background.
        checkGameStatus();
    }

    //================================================================================
    // Content
    //================================================================================

    // Populates references to resources
    private void getReferenceToResources() {
        initializeAdManager(R.id.adViewGameAvailability, false);

        setupTextViewCastStatus(R.id.textViewGameAvailabilityCastStatus);
        setupMediaRouteButton(R.id.mediaRouteButtonGameAvailability);

        mImageViewJoin = (ImageView) findViewById(R.id.imageViewGameAvailabilityJoin);
        mImageViewJoin.setOnClickListener(this);

        mImageViewNew = (ImageView) findViewById(R.id.imageViewGameAvailabilityNew);
        mImageViewNew.setOnClickListener(this);
    }

    // Checks the current game status to determine which buttons are enabled
    private void checkGameStatus() {
        // The status code indexes CastGameStatus.values() directly, so it must be a valid ordinal;
        // any other value throws ArrayIndexOutOfBoundsException. Join is disabled only in
        // WAITING_FOR_CREATE, and both branches set both buttons, so either state fully overwrites
        // the one before.
        if (CastGameStatus.values()[MatchCastApplication.sGame.mStatus.mStatusCode] == CastGameStatus.WAITING_FOR_CREATE) {
            mImageViewJoin.setEnabled(false);
            mImageViewNew.setImageResource(R.drawable.bg_button_click_new);
        }
        else {
            mImageViewJoin.setEnabled(true);
            mImageViewNew.setImageResource(R.drawable.bg_button_click_new_reversed);
        }
    }

    //================================================================================
    // Actions
    //================================================================================

    // Loads the previous username from shared preferences
    private String loadUsername() {
        // Returns an empty string when nothing has been stored; WelcomeActivity writes this key
        // when a cast device is selected.
        return Utilities.getPrefs(this).getString("prefs_key_username", "");
    }

    // Sends a create game message to the cast device
    private void createGame(boolean _shouldReplaceExistingGame) {
        CastSndCreateGame createGame = new CastSndCreateGame();
        createGame.mCommand = CastSndCommand.CREATE_GAME.ordinal();
        createGame.mDisplayName = loadUsername();
        // The flag is true only on the path through the CONFIRM_REPLACE_GAME dialog; both direct
        // button paths pass false.
        createGame.mShouldReplaceExisting = _shouldReplaceExistingGame;
        // Reads the purchase flag at send time, so a purchase made earlier is reflected in every
        // later message.
        createGame.mShouldRemoveAds = BillingManager.sOwnsRemoveAds;
        sendCastMessage(createGame);
    }

    //================================================================================
    // Listeners
    //================================================================================

    // Called when the game status is updated
    @Override
    public void onStatusUpdated() {
        super.onStatusUpdated();
        // Runs after the base handling so the buttons reflect the status that was just received.
        checkGameStatus();
    }

    // Called when a positive button is clicked
    @Override
    public void onPositiveClick(TaggedDialog _dialog) {
        super.onPositiveClick(_dialog);

        // Only CONFIRM_REPLACE_GAME is handled here; every other tag is left to the base class.
        switch (_dialog.mTag) {
            case CONFIRM_REPLACE_GAME: {
                _dialog.dismiss();
                createGame(true);
                break;
            }
            default:
                break;
        }
    }

    // Called when a view is clicked
    @Override
    public void onClick(View _view) {
        switch (_view.getId()) {
            case R.id.imageViewGameAvailabilityJoin: {
                // The game counts as full above five players: 6 players shows the error, and 5
                // still sends a create message with replace set to false.
                if (MatchCastApplication.sGame.mStatus.mNumPlayers > 5) {
                    Utilities.showErrorDialog(this, DialogTag.ERROR_FULL_GAME, "oops, that game is full!", "OK", null);
                }
                else {
                    createGame(false);
                }
                break;
            }
            case R.id.imageViewGameAvailabilityNew: {
                // When a game already exists (any status other than WAITING_FOR_CREATE), the user
                // must confirm. Passing this as the listener routes "Yes" to onPositiveClick,
                // which sends the replacing create.
                if (CastGameStatus.values()[MatchCastApplication.sGame.mStatus.mStatusCode] != CastGameStatus.WAITING_FOR_CREATE) {
                    Utilities.showConfirmationDialog(this, DialogTag.CONFIRM_REPLACE_GAME, "are you sure you want to end the current game?", "Cancel", "Yes", this);
                }
                else {
                    createGame(false);
                }
                break;
            }
            default:
                break;
        }
    }
}
