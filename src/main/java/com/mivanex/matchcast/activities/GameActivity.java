/*
 * Runs the memory-card board for a cast game. It builds a grid of card buttons sized from the
 * shared game settings and sends each tap to the receiver as a card selection. It then reacts to
 * selection results, turn updates and game-over statuses that arrive through the superclass
 * callbacks. Game state is read from the static MatchCastApplication.sGame and sRemovedCards, so
 * the board is refreshed from them on resume and after a match. Game over comes in two steps, an
 * ads status and then a summary status, and the summary step sets a flag that stops later turn
 * checks from touching the overlay.
 */
package com.mivanex.matchcast.activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.util.LruCache;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivanex.matchcast.MatchCastApplication;
import com.mivanex.matchcast.R;
import com.mivanex.matchcast.entities.CardButton;
import com.mivanex.matchcast.entities.CastRcvCardSelection;
import com.mivanex.matchcast.entities.CastSndCardSelection;
import com.mivanex.matchcast.entities.CastSndCreateGame;
import com.mivanex.matchcast.entities.CastSndRcvCommand;
import com.mivanex.matchcast.entities.Theme;
import com.mivanex.matchcast.enums.AnalyticsScreen;
import com.mivanex.matchcast.enums.CardState;
import com.mivanex.matchcast.enums.CastGameStatus;
import com.mivanex.matchcast.enums.CastSndCommand;
import com.mivanex.matchcast.enums.DialogTag;
import com.mivanex.matchcast.enums.ThemeTitle;
import com.mivanex.matchcast.enums.TurnMode;
import com.mivanex.matchcast.utils.AnalyticsManager;
import com.mivanex.matchcast.utils.BillingManager;
import com.mivanex.matchcast.utils.BitmapCacheManager;
import com.mivanex.matchcast.utils.TaggedDialog;
import com.mivanex.matchcast.utils.Utilities;

public class GameActivity extends CastActivity implements View.OnClickListener {

	// UI
	private TaggedDialog mDialogGameSummary;
	/**
	 * The overlay view and text cover the board while another player's turn runs, while a shared
	 * phone is being passed, or while an interstitial ad loads.
	 */
	private TextView mTextViewOverlay;
	private View mViewOverlay;
	private ImageView mImageViewSuccess;
	private ImageView mImageViewFail;
	private Button mButtonReady;
	private Button mButtonBoot;

	// Other
	private LruCache<String, BitmapDrawable> mBitmapDrawableCache = null;
	/**
	 * True after a first tap, so the next accepted tap is treated as the second card of a pair.
	 */
	private boolean mIsSelectedSecond;
	/**
	 * Set by a second tap and cleared by any onCardSelected response; in multiplayer modes it
	 * blocks all taps until then.
	 */
	private boolean mWaitingOnMatchResponse;
	/**
	 * Set once the summary dialog is shown; after that checkTurnStatus does nothing.
	 */
	private boolean mGameOverSequenceStarted;
	/**
	 * Filled by calculateGridSize before the grid is built; mNumCols also sets the board's height
	 * ratio.
	 */
	private int mNumCols;
	private int mNumRows;

	@Override
	protected void onCreate(Bundle _savedInstanceState) {
		super.onCreate(_savedInstanceState);
		checkForDestroyedActivity();
		initializeBillingHelper();
		AnalyticsManager.sendScreenView(AnalyticsScreen.GAME.toString());
		// The cache must exist before layoutCardGrid, because its layout listener paints every
		// card IDLE through it.
		mBitmapDrawableCache = BitmapCacheManager.initBitmapDrawableCache();
		setContentView(R.layout.activity_game);
		getReferenceToResources();
		layoutCardGrid();
		Theme.setThemeAsPlayed(this,
				MatchCastApplication.sGame.mSettings.mTheme);
		showTutorial();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Cards removed while this activity was paused are hidden again before the turn overlay is
		// rechecked.
		updateGameBoard();
		checkTurnStatus();
	}

	private void getReferenceToResources() {
		initializeAdManager(R.id.adViewGame, true);
		setupTextViewCastStatus(R.id.textViewGameCastStatus);
		setupMediaRouteButton(R.id.mediaRouteButtonGame);
		// noinspection ConstantConditions
		mImageViewSuccess = (ImageView) findViewById(R.id.imageViewGameSuccess);
		// Hardware layers back the fade animations started in onCardSelected.
		mImageViewSuccess.setLayerType(View.LAYER_TYPE_HARDWARE, null);
		mImageViewFail = (ImageView) findViewById(R.id.imageViewGameFail);
		mImageViewFail.setLayerType(View.LAYER_TYPE_HARDWARE, null);
		Typeface typeface = Utilities.getTypeface(this);
		mViewOverlay = findViewById(R.id.viewGameOverlay);
		mTextViewOverlay = (TextView) findViewById(R.id.textViewGameOverlay);
		mTextViewOverlay.setTypeface(typeface);
		mButtonReady = (Button) findViewById(R.id.buttonGameReady);
		mButtonReady.setTypeface(typeface);
		mButtonReady.setOnClickListener(this);
		mButtonBoot = (Button) findViewById(R.id.buttonGameBoot);
		mButtonBoot.setTypeface(typeface);
		mButtonBoot.setOnClickListener(this);
	}

	/**
	 * Builds mNumRows horizontal rows of mNumCols CardButtons. Rows get height 0 with weight 1 and
	 * buttons width 0 with weight 1, so every cell takes an equal share of the space.
	 */
	private void layoutCardGrid() {
		calculateGridSize();
		final LinearLayout layoutRoot = (LinearLayout) findViewById(R.id.linearLayoutGameCardHolder);
		LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, 0, 1);
		LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(
				0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
		int marginDim = (int) Utilities.convertDpToPixel(3);
		buttonParams.setMargins(marginDim, marginDim, marginDim, marginDim);
		int cardIndex = 0;
		for (int i = 0; i < mNumRows; i++) {
			LinearLayout layoutRow = new LinearLayout(this);
			layoutRow.setOrientation(LinearLayout.HORIZONTAL);
			boolean isOddRow = (i % 2 != 0);
			for (int j = 0; j < mNumCols; j++) {
				CardButton cardButton = new CardButton(this);
				// Ids run row-major from 0 and must match the indices the receiver uses, since
				// onCardSelected and updateGameBoard look cards up with findViewById. Example with
				// 3 columns: row 1, column 2 gets id 5.
				cardButton.setId(cardIndex);
				// Backgrounds form a checkerboard. Even rows alternate 3 and 4 and odd rows
				// alternate 1 and 2, so row 0 column 0 is 3 and row 1 column 0 is 1.
				if (isOddRow) {
					cardButton.setBackgroundIndex((j % 2 == 0) ? 1 : 2);
				} else {
					cardButton.setBackgroundIndex((j % 2 == 0) ? 3 : 4);
				}
				cardButton.setOnClickListener(mCardClickListener);
				layoutRow.addView(cardButton, buttonParams);
				cardIndex++;
			}
			layoutRoot.addView(layoutRow, rowParams);
		}

		// Resize view once layout has been done so we can get the final
		// dimensions
		ViewTreeObserver viewObserver = layoutRoot.getViewTreeObserver();
		if (viewObserver.isAlive()) {
			viewObserver
					.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
						@Override
						public void onGlobalLayout() {
							// The board is made one column-width taller than it is wide. Example:
							// width 600 with 3 columns gives 600 + 200 = 800.
							layoutRoot.getLayoutParams().height = layoutRoot
									.getWidth()
									+ (int) ((1f / mNumCols) * layoutRoot
											.getWidth());

							// Cards are drawn IDLE only here, once their final sizes are known.
							for (int i = 0; i < layoutRoot.getChildCount(); i++) {
								View v1 = layoutRoot.getChildAt(i);
								if (v1 instanceof LinearLayout) {
									for (int j = 0; j < ((LinearLayout) v1)
											.getChildCount(); j++) {
										View v2 = ((LinearLayout) v1)
												.getChildAt(j);
										if (v2 instanceof CardButton) {
											((CardButton) v2)
													.setState(
															GameActivity.this,
															mBitmapDrawableCache,
															CardState.IDLE);
										}
									}
								}
							}
							// Removed after the first pass; changing the height triggers another
							// layout, so keeping the listener would run this again.
							removeOnGlobalLayoutListener(layoutRoot, this);
						}
					});
		}
	}

	/**
	 * Maps the card count to columns × rows with rows = columns + 1, for example 12 gives 3 × 4.
	 * Any count not listed falls to 7 × 8.
	 */
	private void calculateGridSize() {
		switch (MatchCastApplication.sGame.mSettings.mNumCards) {
		case 6:
			mNumCols = 2;
			mNumRows = 3;
			break;
		case 12:
			mNumCols = 3;
			mNumRows = 4;
			break;
		case 20:
			mNumCols = 4;
			mNumRows = 5;
			break;
		case 30:
			mNumCols = 5;
			mNumRows = 6;
			break;
		case 42:
			mNumCols = 6;
			mNumRows = 7;
			break;
		default:
			mNumCols = 7;
			mNumRows = 8;
			break;
		}
	}

	@SuppressWarnings("deprecation")
	public static void removeOnGlobalLayoutListener(View v,
			ViewTreeObserver.OnGlobalLayoutListener listener) {
		// The removeOnGlobalLayoutListener name exists only from Jelly Bean on, so older devices
		// use the deprecated spelling.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
			v.getViewTreeObserver().removeGlobalOnLayoutListener(listener);
		} else {
			v.getViewTreeObserver().removeOnGlobalLayoutListener(listener);
		}
	}

	/**
	 * Shows a tutorial only for the colors, goes-with and numbers themes. Each has its own ignore
	 * flag, which onNegativeClick sets when that dialog is declined.
	 */
	private void showTutorial() {
		int themeId = MatchCastApplication.sGame.mSettings.mTheme;
		if (themeId == ThemeTitle.COLORS.ordinal()
				&& !Utilities.getPrefs(this).getBoolean(
						"prefs_key_ignore_tutorial_colors", false)) {
			Utilities.showTutorialDialog(this, DialogTag.TUTORIAL_COLORS, this);
		} else if (themeId == ThemeTitle.GOES_WITH.ordinal()
				&& !Utilities.getPrefs(this).getBoolean(
						"prefs_key_ignore_tutorial_goes_with", false)) {
			Utilities.showTutorialDialog(this, DialogTag.TUTORIAL_GOES_WITH,
					this);
		} else if (themeId == ThemeTitle.NUMBERS.ordinal()
				&& !Utilities.getPrefs(this).getBoolean(
						"prefs_key_ignore_tutorial_numbers", false)) {
			Utilities.showTutorialDialog(this, DialogTag.TUTORIAL_NUMBERS, this);
		}
	}

	/**
	 * Both taps of a pair are sent one at a time; the receiver's verdict comes back through
	 * onCardSelected.
	 */
	private void makeCardSelection(int _cardIndex) {
		CastSndCardSelection cardSelection = new CastSndCardSelection();
		cardSelection.mCommand = CastSndCommand.CARD_SELECTION.ordinal();
		cardSelection.mCardIndex = _cardIndex;
		sendCastMessage(cardSelection);
	}

	private View.OnClickListener mCardClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View _view) {
			// In single player, taps still pass while a response is pending, so a new first card
			// can be picked before the previous pair resolves.
			if (!mWaitingOnMatchResponse
					|| MatchCastApplication.sGame.mStatus.mTurnMode == TurnMode.SINGLE_PLAYER
							.ordinal()) {
				if (!mIsSelectedSecond) {
					((CardButton) _view).setState(GameActivity.this,
							mBitmapDrawableCache, CardState.SELECTED_FIRST);
					mIsSelectedSecond = true;
				} else {
					// Stops a second card from being sent while the previous pair is still
					// unresolved, even in single player.
					if (mWaitingOnMatchResponse) {
						return;
					}
					((CardButton) _view).setState(GameActivity.this,
							mBitmapDrawableCache, CardState.SELECTED_SECOND);
					mIsSelectedSecond = false;
					mWaitingOnMatchResponse = true;
				}
				makeCardSelection(_view.getId());
			}
		}
	};

	@Override
	protected void updatePurchaseUi() {
		super.updatePurchaseUi();

		// Remove pop-up ad button from game summary dialog
		if (BillingManager.sOwnsRemoveAds && mDialogGameSummary != null
				&& mDialogGameSummary.isShowing()) {
			// Hides the remove-ads button if the purchase completes while the summary dialog is
			// open.
			mDialogGameSummary.findViewById(R.id.buttonDialogGameSummaryRemoveAds).setVisibility(View.GONE);
		}
	}

	@Override
	public void onCardSelected(CastRcvCardSelection _cardSelection) {
		super.onCardSelected(_cardSelection);
		// Any response clears the wait. My own second tap already reset mIsSelectedSecond, so a
		// match resets it only for another player's pick; a single-player first pick made while
		// waiting stays pending.
		mWaitingOnMatchResponse = false;
		// On a match the removed-card list is reapplied to the board.
		if (_cardSelection.mMatch) {
			if (!_cardSelection.mIsMySelection) {
				mIsSelectedSecond = false;
			}
			updateGameBoard();
		}
		if (_cardSelection.mIsMySelection) {
			// The two fades run together in one set, which multiplies their alphas. The image
			// fades in over 200 ms, stays until 500 ms, then fades out by 700 ms. Fill-after
			// leaves it transparent afterwards.
			AlphaAnimation alphaAnimFwd = new AlphaAnimation(0, 1);
			alphaAnimFwd.setDuration(200L);
			AlphaAnimation alphaAnimRev = new AlphaAnimation(1, 0);
			alphaAnimRev.setDuration(200L);
			alphaAnimRev.setStartOffset(500L);

			AnimationSet animSet = new AnimationSet(true);
			animSet.addAnimation(alphaAnimFwd);
			animSet.addAnimation(alphaAnimRev);
			animSet.setFillAfter(true);
			if (_cardSelection.mMatch) {
				if (mImageViewSuccess.getVisibility() != View.VISIBLE) {
					mImageViewSuccess.setVisibility(View.VISIBLE);
				}
				mImageViewSuccess.startAnimation(animSet);
			} else {
				((CardButton) findViewById(_cardSelection.mCard1)).setState(
						this, mBitmapDrawableCache, CardState.IDLE);
				((CardButton) findViewById(_cardSelection.mCard2)).setState(
						this, mBitmapDrawableCache, CardState.IDLE);
				if (mImageViewFail.getVisibility() != View.VISIBLE) {
					mImageViewFail.setVisibility(View.VISIBLE);
				}
				mImageViewFail.startAnimation(animSet);
			}
		}
	}

	@Override
	public void onTurnUpdated() {
		super.onTurnUpdated();
		checkTurnStatus();
	}

	private void checkTurnStatus() {
		// Status codes and turn modes are stored as ordinals, so they are compared with ordinal()
		// and decoded with values().
		if (!mGameOverSequenceStarted) {
			if (MatchCastApplication.sGame.mStatus.mStatusCode == CastGameStatus.GAME_OVER_ADS
					.ordinal()) {
				onCastStatusGameOverAdsReceived();
			} else if (MatchCastApplication.sGame.mStatus.mStatusCode == CastGameStatus.GAME_OVER_SUMMARY
					.ordinal()) {
				onCastStatusGameOverSummaryReceived();
			} else {
				TurnMode mode = TurnMode
						.values()[MatchCastApplication.sGame.mStatus.mTurnMode];
				switch (mode) {
				case SINGLE_PLAYER:
					// Single player never needs the overlay; any leftover overlay or share-phone
					// buttons are hidden.
					if (mViewOverlay.getVisibility() == View.VISIBLE) {
						mViewOverlay.setVisibility(View.INVISIBLE);
						mTextViewOverlay.setVisibility(View.INVISIBLE);
						if (mButtonReady.getVisibility() == View.VISIBLE) {
							mButtonReady.setVisibility(View.INVISIBLE);
							mButtonBoot.setVisibility(View.INVISIBLE);
						}
					}
					break;
				case NORMAL:
					// Each call during this device's turn hides the overlay and vibrates for 400
					// ms, including calls made from onResume.
					if (MatchCastApplication.sGame.mStatus.mIsMyTurn) {
						mViewOverlay.setVisibility(View.INVISIBLE);
						mTextViewOverlay.setVisibility(View.INVISIBLE);
						Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
						v.vibrate(400);
					} else {
						if (MatchCastApplication.sGame.mStatus.mCurrentPlayer != null) {
							mTextViewOverlay.setText(String.format(
									"waiting on\n%s...",
									MatchCastApplication.sGame.mStatus.mCurrentPlayer.mDisplayName));
						}
						if (mViewOverlay.getVisibility() != View.VISIBLE) {
							mViewOverlay.setVisibility(View.VISIBLE);
							mTextViewOverlay.setVisibility(View.VISIBLE);
						}
					}
					break;
				// Share-phone mode always covers the board with the next player's name. Ready only
				// hides the cover on this device; Boot asks before removing that player.
				case SHARE_PHONE:
					if (MatchCastApplication.sGame.mStatus.mCurrentPlayer != null) {
						mTextViewOverlay.setText(String.format("pass to\n%s...",
								MatchCastApplication.sGame.mStatus.mCurrentPlayer.mDisplayName));
					}
					mViewOverlay.setVisibility(View.VISIBLE);
					mTextViewOverlay.setVisibility(View.VISIBLE);
					mButtonReady.setVisibility(View.VISIBLE);
					mButtonBoot.setVisibility(View.VISIBLE);
					break;
				}
			}
		}
	}

	/**
	 * Uses INVISIBLE rather than GONE so removed cards keep their space and the grid does not
	 * shift.
	 */
	private void updateGameBoard() {
		if (MatchCastApplication.sRemovedCards != null) {
			for (int index : MatchCastApplication.sRemovedCards) {
				findViewById(index).setVisibility(View.INVISIBLE);
			}
		}
	}

	@Override
	public void onCastStatusGameOverAdsReceived() {
		// Single-player records are keyed by mode, arrangement and card count concatenated as
		// text. Best flips is always written from the status. Best time is written only when no
		// record exists (read as -1) or the new time is lower.
		if (TurnMode.values()[MatchCastApplication.sGame.mStatus.mTurnMode] == TurnMode.SINGLE_PLAYER) {
			SharedPreferences prefs = Utilities.getPrefs(this);
			SharedPreferences.Editor prefsEditor = prefs.edit();
			String prefsLocation = Integer
					.toString(MatchCastApplication.sGame.mSettings.mMode)
					+ MatchCastApplication.sGame.mSettings.mArrangement
					+ MatchCastApplication.sGame.mSettings.mNumCards;
			prefsEditor
					.putInt("prefs_key_best_flips_" + prefsLocation,
							MatchCastApplication.sGame.mStatus.mBestFlipCount);
			int bestTime = prefs.getInt("prefs_key_best_time_" + prefsLocation,
					-1);
			if (MatchCastApplication.sGame.mStatus.mTimeTaken < bestTime
					|| bestTime == -1) {
				prefsEditor
						.putInt("prefs_key_best_time_" + prefsLocation,
								MatchCastApplication.sGame.mStatus.mTimeTaken);
			}
			prefsEditor.apply();
		}
		// Without the remove-ads purchase, an interstitial is requested and a please-wait overlay
		// is shown until it appears. The game-over flag is not set here, so turn checks keep
		// running.
		if (!BillingManager.sOwnsRemoveAds) {
			requestInterstitial(TurnMode
					.values()[MatchCastApplication.sGame.mStatus.mTurnMode] == TurnMode.SINGLE_PLAYER);
			mTextViewOverlay.setText("please wait...");

			// Show text until ad is ready
			if (mViewOverlay.getVisibility() != View.VISIBLE) {
				mViewOverlay.setVisibility(View.VISIBLE);
				mTextViewOverlay.setVisibility(View.VISIBLE);
			}
			if (mButtonReady.getVisibility() == View.VISIBLE) {
				mButtonReady.setVisibility(View.INVISIBLE);
				mButtonBoot.setVisibility(View.INVISIBLE);
			}
		}
	}

	/**
	 * Sets the flag first so turn updates arriving while the dialog is open cannot reshow the
	 * overlay. Keeps the dialog so updatePurchaseUi can change it.
	 */
	@Override
	public void onCastStatusGameOverSummaryReceived() {
		mGameOverSequenceStarted = true;
		if (mViewOverlay.getVisibility() == View.VISIBLE) {
			mViewOverlay.setVisibility(View.INVISIBLE);
			mTextViewOverlay.setVisibility(View.INVISIBLE);
			if (mButtonReady.getVisibility() == View.VISIBLE) {
				mButtonReady.setVisibility(View.INVISIBLE);
				mButtonBoot.setVisibility(View.INVISIBLE);
			}
		}
		if (TurnMode.values()[MatchCastApplication.sGame.mStatus.mTurnMode] == TurnMode.SINGLE_PLAYER) {
			mDialogGameSummary = Utilities.showGameSummaryDialog(this,
					DialogTag.CONFIRM_REMATCH, "wanna play again?", "Quit",
					"Yes", this);
		} else {
			// In multiplayer, the title names the current player as the winner.
			mDialogGameSummary = Utilities
					.showGameSummaryDialog(
							this,
							DialogTag.CONFIRM_REMATCH,
							String.format(
									"%s\nwins!",
									MatchCastApplication.sGame.mStatus.mCurrentPlayer.mDisplayName),
							"Quit", "Rematch", this);
		}
	}

	/**
	 * Quit on the summary dialog leaves the game. Declining a tutorial dismisses it and stores its
	 * ignore flag, so showTutorial skips it next time.
	 */
	@Override
	public void onNegativeClick(TaggedDialog _dialog) {
		switch (_dialog.mTag) {
		case CONFIRM_REMATCH:
			_dialog.dismiss();
			quitGame(true);
			break;
		case TUTORIAL_GOES_WITH:
			_dialog.dismiss();
			Utilities.getPrefs(this).edit()
					.putBoolean("prefs_key_ignore_tutorial_goes_with", true)
					.apply();
			break;
		case TUTORIAL_COLORS:
			_dialog.dismiss();
			Utilities.getPrefs(this).edit()
					.putBoolean("prefs_key_ignore_tutorial_colors", true)
					.apply();
			break;
		case TUTORIAL_NUMBERS:
			_dialog.dismiss();
			Utilities.getPrefs(this).edit()
					.putBoolean("prefs_key_ignore_tutorial_numbers", true)
					.apply();
			break;
		default:
			super.onNegativeClick(_dialog);
			break;
		}
	}

	/**
	 * Rematch starts a new create-game request. Boot confirms removing the current player. Both
	 * game errors quit, with the flag passed differing between a game in progress and a full game.
	 */
	@Override
	public void onPositiveClick(TaggedDialog _dialog) {
		switch (_dialog.mTag) {
		case CONFIRM_REMATCH:
			_dialog.dismiss();
			rematchGame();
			break;
		case CONFIRM_BOOT_PLAYER:
			_dialog.dismiss();
			removePlayer(false);
			break;
		case ERROR_GAME_IN_PROGRESS:
			_dialog.dismiss();
			quitGame(false);
			break;
		case ERROR_FULL_GAME:
			_dialog.dismiss();
			quitGame(true);
			break;
		default:
			super.onPositiveClick(_dialog);
			break;
		}
	}

	/**
	 * The summary dialog's neutral button starts the remove-ads purchase without dismissing the
	 * dialog.
	 */
	@Override
	public void onNeutralClick(TaggedDialog _dialog) {
		switch (_dialog.mTag) {
		case CONFIRM_REMATCH:
			BillingManager.purchaseItem(getBillingHelper(), this,
					"remove_ads", this);
			break;
		default:
			super.onNeutralClick(_dialog);
			break;
		}
	}

	/**
	 * More than 5 players is treated as full. Otherwise a create-game request is sent that does
	 * not replace an existing game and carries the stored username and the ad-free status.
	 */
	private void rematchGame() {
		if (MatchCastApplication.sGame.mStatus.mNumPlayers > 5) {
			Utilities.showErrorDialog(this, DialogTag.ERROR_FULL_GAME,
					"oops, that game is full!", "Quit", this);
		} else {
			CastSndCreateGame createGame = new CastSndCreateGame();
			createGame.mCommand = CastSndCommand.CREATE_GAME.ordinal();
			createGame.mDisplayName = Utilities.getPrefs(this).getString(
					"prefs_key_username", "");
			createGame.mShouldReplaceExisting = false;
			createGame.mShouldRemoveAds = BillingManager.sOwnsRemoveAds;
			sendCastMessage(createGame);
		}
	}

	/**
	 * A failed creation shows the receiver's error text; its button quits through onPositiveClick.
	 */
	@Override
	public void onGameCreated(CastSndRcvCommand _sndRcvCommand) {
		if (_sndRcvCommand.mSuccess) {
			super.onGameCreated(_sndRcvCommand);
		} else {
			Utilities.showErrorDialog(this,
					DialogTag.ERROR_GAME_IN_PROGRESS, _sndRcvCommand.mError,
					"Quit", this);
		}
	}

	/**
	 * Once the new game starts, control returns to GameAvailabilityActivity, clearing activities
	 * above it, and this board is closed.
	 */
	@Override
	public void onGameStarted() {
		Intent intent = new Intent(this, GameAvailabilityActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		finish();
	}

	/**
	 * Normal turn mode uses the superclass quit dialog; single-player and share-phone modes ask
	 * whether to end the whole game.
	 */
	@Override
	protected void showQuitConfirmation() {
		if (TurnMode.values()[MatchCastApplication.sGame.mStatus.mTurnMode] == TurnMode.NORMAL) {
			super.showQuitConfirmation();
		} else {
			Utilities.showConfirmationDialog(this,
					DialogTag.CONFIRM_QUIT_GAME,
					"are you sure you want to end the game?", "Cancel", "Yes",
					this);
		}
	}

	@Override
	public void onClick(View _view) {
		switch (_view.getId()) {
		case R.id.buttonGameReady:
			mViewOverlay.setVisibility(View.INVISIBLE);
			mTextViewOverlay.setVisibility(View.INVISIBLE);
			mButtonReady.setVisibility(View.INVISIBLE);
			mButtonBoot.setVisibility(View.INVISIBLE);
			break;
		case R.id.buttonGameBoot:
			Utilities
					.showConfirmationDialog(
							this,
							DialogTag.CONFIRM_BOOT_PLAYER,
							String.format(
									"are you sure you want to remove %s from the game?",
									MatchCastApplication.sGame.mStatus.mCurrentPlayer.mDisplayName),
							"Cancel", "Yes", this);
			break;
		}
	}
}
