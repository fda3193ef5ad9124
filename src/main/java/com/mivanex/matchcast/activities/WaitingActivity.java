package com.mivanex.matchcast.activities;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.mivanex.matchcast.MatchCastApplication;
import com.mivanex.matchcast.R;
import com.mivanex.matchcast.enums.AnalyticsScreen;
import com.mivanex.matchcast.utils.AnalyticsManager;
import com.mivanex.matchcast.utils.Utilities;

/**
 * This activity is displayed when a user has joined a created game, but the game has not started
 */
public class WaitingActivity extends CastActivity {

    //================================================================================
    // General
    //================================================================================

    // Called when the activity is created
    @Override
    protected void onCreate(Bundle _savedInstanceState) {
        super.onCreate(_savedInstanceState);
        checkForDestroyedActivity();
        AnalyticsManager.sendScreenView(AnalyticsScreen.WAITING.toString());
        setContentView(R.layout.activity_waiting);
        getReferenceToResources();
    }

    // Called when the activity resumes
    @Override
    protected void onResume() {
        super.onResume();
        // Removed cards are cleared every time this screen resumes.
        MatchCastApplication.sRemovedCards = null;
    }

    //================================================================================
    // Content
    //================================================================================

    // Populates references to resources
    private void getReferenceToResources() {
        initializeAdManager(R.id.adViewWaiting, false);
        setupTextViewCastStatus(R.id.textViewWaitingCastStatus);

        TextView textViewMessage = (TextView) findViewById(R.id.textViewWaitingMessage);
        textViewMessage.setTypeface(Utilities.getTypeface(this));
    }

    //================================================================================
    // Listeners
    //================================================================================

    // Called after the game starts
    @Override
    public void onGameStarted() {
        Intent i = new Intent(this, GameActivity.class);
        // CLEAR_TOP plus finish keeps the waiting screen out of the back stack once the game
        // starts.
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(i);
        finish();
    }

    // Called when the number of players in the game changes
    @Override
    public void onNumPlayersUpdated() {
        // Move to the game setup if this player has become the host
        if (MatchCastApplication.sGame.mStatus.mIsHost) {
            Intent i = new Intent(this, GameSetupActivity.class);
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i);
            finish();
        }
    }
}
