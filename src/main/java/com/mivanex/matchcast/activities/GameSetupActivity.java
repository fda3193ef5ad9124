/*
 * Builds the pre-game settings screen and keeps a cast receiver in step with it: every change to a
 * switch, spinner or theme is copied into one reused settings message and sent. Settings are
 * loaded from shared preferences at creation and written back only when Play is pressed, which
 * also sends a start message carrying the stored best flips and time for the chosen mode and card
 * count. A theme picker dialog lets the user pick or buy a theme, trims the card-count choices for
 * some themes and shows a tooltip for some themes. The game screen opens only when onGameStarted
 * is called, not from the Play click itself. Visibility of the share-phone and player-count rows
 * depends on the shared game status and the share-phone switch.
 */
package com.mivanex.matchcast.activities;

import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.animation.LayoutTransition;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import com.mivanex.matchcast.MatchCastApplication;
import com.mivanex.matchcast.R;
import com.mivanex.matchcast.adapters.ThemeAdapter;
import com.mivanex.matchcast.entities.CastSndSetupChange;
import com.mivanex.matchcast.entities.CastSndShowThemePicker;
import com.mivanex.matchcast.entities.CastSndStartGame;
import com.mivanex.matchcast.entities.Theme;
import com.mivanex.matchcast.enums.AnalyticsScreen;
import com.mivanex.matchcast.enums.CastSndCommand;
import com.mivanex.matchcast.enums.ThemeTitle;
import com.mivanex.matchcast.utils.AnalyticsManager;
import com.mivanex.matchcast.utils.BillingManager;
import com.mivanex.matchcast.utils.Constants;
import com.mivanex.matchcast.utils.Utilities;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

public class GameSetupActivity extends CastActivity implements AdapterView.OnItemSelectedListener, CompoundButton.OnCheckedChangeListener,
                                                               View.OnClickListener
{
    /**
     * Set the first time share-phone is switched on, so the spinner's one-shot layout fix is
     * registered at most once per activity instance.
     */
    private boolean mNumPlayersSetUp;
    /**
     * The single settings message that sendUpdatedValues refills and resends on each change; its
     * command stays SETTINGS_UPDATE, set once in onCreate.
     */
    private CastSndSetupChange mCastSndSetupChange;
    private View mViewSharePhone;
    private View mViewNumPlayers;
    private View mViewSharePhoneDivider;
    private View mViewNumPlayersDivider;
    private Switch mSwitchSharePhone;
    private Switch mSwitchSounds;
    private Spinner mSpinnerNumPlayers;
    private Spinner mSpinnerMode;
    private Spinner mSpinnerNumCards;
    private TextView mTextViewTheme;
    /**
     * Theme list shown in the picker. Stored preferences keep an index into it, so the order from
     * Theme.generateThemes must match between saving and loading.
     */
    private ArrayList<Theme> mThemes;
    /**
     * The theme currently marked selected. Its mSelected flag is kept true while it is current and
     * cleared when another theme replaces it or the activity is destroyed.
     */
    private Theme mSelectedTheme;
    private Dialog mThemePickerDialog;
    /**
     * Mode labels backing the mode spinner; its size is checked in loadStoredValues before a
     * stored mode index is used.
     */
    private List<String> mModes;
    /**
     * Mutable list backing the card-count spinner's adapter, so adjustNumCards can drop or restore
     * entries; a LinkedList is used instead of the fixed-size list from Arrays.asList, which
     * cannot be changed.
     */
    private List<Integer> mNumCards;

    @Override
    protected void onCreate(Bundle _savedInstanceState)
    {
        super.onCreate(_savedInstanceState);

        // These three calls come before setContentView, so none of them can rely on this screen's
        // views.
        checkForDestroyedActivity();
        initializeBillingHelper();
        AnalyticsManager.sendScreenView(AnalyticsScreen.GAME_SETUP.toString());
        setContentView(R.layout.activity_game_setup);
        // Themes must exist before getReferenceToResources, because loadStoredValues looks up the
        // saved theme index in this list.
        mThemes = Theme.generateThemes(this);
        getReferenceToResources();
        // Created after the views are set up, but before the first send, because sendUpdatedValues
        // writes into this object.
        mCastSndSetupChange = new CastSndSetupChange();
        mCastSndSetupChange.mCommand = CastSndCommand.SETTINGS_UPDATE.ordinal();
        // Pushes the loaded settings once, so the receiver shows the same values as the phone
        // before the user changes anything.
        sendUpdatedValues();
    }

    private void getReferenceToResources()
    {
        initializeAdManager(R.id.adViewGameSetup, false);
        setupTextViewCastStatus(R.id.textViewGameSetupCastStatus);
        setupMediaRouteButton(R.id.mediaRouteButtonGameSetup);

        Typeface typeface = Utilities.getTypeface(this);

        mViewSharePhone = findViewById(R.id.layoutGameSetupSharePhone);
        mViewNumPlayers = findViewById(R.id.layoutGameSetupNumPlayers);
        mViewSharePhoneDivider = findViewById(R.id.imageViewGameSetupSharePhoneDivider);
        mViewNumPlayersDivider = findViewById(R.id.imageViewGameSetupNumPlayersDivider);

        mSwitchSharePhone = (Switch)findViewById(R.id.switchGameSetupSharePhone);
        mSwitchSharePhone.setTypeface(typeface);
        mSwitchSharePhone.setSwitchTypeface(typeface);
        mSwitchSounds = (Switch)findViewById(R.id.switchGameSetupSounds);
        mSwitchSounds.setTypeface(typeface);
        mSwitchSounds.setSwitchTypeface(typeface);

        mSpinnerNumPlayers = (Spinner)findViewById(R.id.spinnerGameSetupNumPlayers);
        // The player-count spinner holds Integer items, so sendUpdatedValues can cast
        // getSelectedItem straight to Integer.
        ArrayAdapter<Integer> adapterNumPlayers = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, Constants.GAME_SETTING_NUM_PLAYERS);
        adapterNumPlayers.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mSpinnerNumPlayers.setAdapter(adapterNumPlayers);

        mModes = new ArrayList<String>(Arrays.asList(Constants.GAME_SETTING_MODE));
        mSpinnerMode = (Spinner)findViewById(R.id.spinnerGameSetupMode);
        ArrayAdapter<String> adapterMode = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, mModes);
        adapterMode.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mSpinnerMode.setAdapter(adapterMode);

        mNumCards = new LinkedList<>(Arrays.asList(Constants.GAME_SETTING_NUM_CARDS));
        mSpinnerNumCards = (Spinner)findViewById(R.id.spinnerGameSetupNumCards);
        ArrayAdapter<Integer> adapterNumCards = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, mNumCards);
        adapterNumCards.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mSpinnerNumCards.setAdapter(adapterNumCards);


        mTextViewTheme = (TextView)findViewById(R.id.textViewGameSetupThemeSelected);

        ((TextView)findViewById(R.id.textViewGameSetupNumPlayers)).setTypeface(typeface);
        ((TextView)findViewById(R.id.textViewGameSetupSharePhone)).setTypeface(typeface);
        ((TextView)findViewById(R.id.textViewGameSetupMode)).setTypeface(typeface);
        ((TextView)findViewById(R.id.textViewGameSetupNumCards)).setTypeface(typeface);
        ((TextView)findViewById(R.id.textViewGameSetupTheme)).setTypeface(typeface);
        ((TextView)findViewById(R.id.textViewGameSetupSounds)).setTypeface(typeface);

        // Order matters: stored values are loaded first, then the rows are shown or hidden and the
        // card list is trimmed for the loaded theme. The listeners are attached after that, so the
        // setChecked calls made while loading do not reach onCheckedChanged.
        loadStoredValues();
        adjustForNumPlayers();
        adjustNumCards();

        mSwitchSounds.setOnCheckedChangeListener(this);
        mSwitchSharePhone.setOnCheckedChangeListener(this);
        mSpinnerNumPlayers.setOnItemSelectedListener(this);
        mSpinnerMode.setOnItemSelectedListener(this);
        mSpinnerNumCards.setOnItemSelectedListener(this);

        Button buttonPlay = (Button)findViewById(R.id.buttonGameSetupPlay);
        buttonPlay.setOnClickListener(this);
        buttonPlay.setTypeface(typeface);
        // Each row is made clickable and forwards its click to its control in onClick, so a tap
        // anywhere on the row acts like a tap on the switch or spinner.
        mViewSharePhone.setOnClickListener(this);
        mViewNumPlayers.setOnClickListener(this);
        findViewById(R.id.layoutGameSetupMode).setOnClickListener(this);
        findViewById(R.id.layoutGameSetupNumCards).setOnClickListener(this);
        findViewById(R.id.layoutGameSetupSounds).setOnClickListener(this);
        findViewById(R.id.layoutGameSetupTheme).setOnClickListener(this);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Clears the shared removed-card state whenever this screen comes back to the front.
        MatchCastApplication.sRemovedCards = null;
    }

    /**
     * Restores each control from shared preferences. Indexes default to 0, share-phone defaults to
     * off and sounds to on. The theme index defaults to the first owned theme.
     */
    private void loadStoredValues()
    {
        SharedPreferences prefs = Utilities.getPrefs(this);
        // The false argument selects the stored position without animation.
        mSpinnerNumPlayers.setSelection(prefs.getInt("prefs_key_num_players", 0), false);
        mSwitchSharePhone.setChecked(prefs.getBoolean("prefs_key_share_phone", false));

        // Mode index 3 only exists when there are at least four modes. If fewer are listed, a
        // stored 3 falls back to index 0 instead of selecting a position that does not exist.
        if (mModes.size() < 4 && prefs.getInt("prefs_key_mode", 0) == 3)
        {
            mSpinnerMode.setSelection(0, false);
        }
        else
        {
            mSpinnerMode.setSelection(prefs.getInt("prefs_key_mode", 0), false);
        }

        mSpinnerNumCards.setSelection(prefs.getInt("prefs_key_num_cards", 0), false);

        int themeIndex = prefs.getInt("prefs_key_theme", Theme.getFirstOwnedThemeIndex());
        // The stored index is used as is, so it has to fall inside mThemes.
        mSelectedTheme = mThemes.get(themeIndex);
        // Marks the loaded theme so the picker's adapter can draw it as selected.
        mSelectedTheme.mSelected = true;
        mTextViewTheme.setText(mSelectedTheme.mTitle.toString());
        mSwitchSounds.setChecked(prefs.getBoolean("prefs_key_sounds", true));
    }

    /**
     * Saves the positions of the spinner items, not their values. Loading with a different list
     * order or length would restore other values. apply writes the values in the background.
     */
    private void storeValues()
    {
        SharedPreferences.Editor prefsEditor = Utilities.getPrefs(this).edit();
        // The theme is saved by its position in mThemes, so it is read back by the same index in
        // loadStoredValues.
        int themeIndex = mThemes.indexOf(mSelectedTheme);
        prefsEditor.putBoolean("prefs_key_share_phone", mSwitchSharePhone.isChecked())
                   .putInt("prefs_key_num_players", mSpinnerNumPlayers.getSelectedItemPosition())
                   .putInt("prefs_key_mode", mSpinnerMode.getSelectedItemPosition())
                   .putInt("prefs_key_num_cards", mSpinnerNumCards.getSelectedItemPosition())
                   .putInt("prefs_key_theme", themeIndex)
                   .putBoolean("prefs_key_sounds", mSwitchSounds.isChecked())
                   .apply();
    }

    /**
     * Reads the player count from the shared game status. With more than one player, both the
     * share-phone and player-count rows are hidden. Otherwise share-phone is shown, and the
     * player-count row follows the share-phone switch. Each change is made only when the current
     * visibility differs.
     */
    private void adjustForNumPlayers()
    {
        if (MatchCastApplication.sGame.mStatus.mNumPlayers > 1)
        {
            if (mViewSharePhone.getVisibility() == View.VISIBLE)
            {
                mViewSharePhone.setVisibility(View.GONE);
                mViewSharePhoneDivider.setVisibility(View.GONE);
            }

            if (mViewNumPlayers.getVisibility() == View.VISIBLE)
            {
                mViewNumPlayers.setVisibility(View.GONE);
                mViewNumPlayersDivider.setVisibility(View.GONE);
            }
        }
        else
        {
            if (mViewSharePhone.getVisibility() == View.GONE)
            {
                mViewSharePhone.setVisibility(View.VISIBLE);
                mViewSharePhoneDivider.setVisibility(View.VISIBLE);
            }

            if (mSwitchSharePhone.isChecked() && mViewNumPlayers.getVisibility() == View.GONE)
            {
                mViewNumPlayers.setVisibility(View.VISIBLE);
                mViewNumPlayersDivider.setVisibility(View.VISIBLE);
            }
            else if (!mSwitchSharePhone.isChecked() && mViewNumPlayers.getVisibility() == View.VISIBLE)
            {
                mViewNumPlayers.setVisibility(View.GONE);
                mViewNumPlayersDivider.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Copies the current value of every control into the shared message and sends it. It needs
     * mSelectedTheme set and mCastSndSetupChange created, so it must not run before
     * loadStoredValues and onCreate's setup. Mode goes out as a position, while the player and
     * card counts go out as the selected Integer values.
     */
    private void sendUpdatedValues()
    {
        mCastSndSetupChange.mSharePhone = mSwitchSharePhone.isChecked();
        mCastSndSetupChange.mNumPlayers = (Integer)mSpinnerNumPlayers.getSelectedItem();
        mCastSndSetupChange.mMode = mSpinnerMode.getSelectedItemPosition();
        mCastSndSetupChange.mNumCards = (Integer)mSpinnerNumCards.getSelectedItem();
        mCastSndSetupChange.mTheme = mSelectedTheme.mId;
        mCastSndSetupChange.mSounds = mSwitchSounds.isChecked();
        sendCastMessage(mCastSndSetupChange);
    }

    private void adjustNumCards()
    {

        // COLORS and NUMBERS get a shorter card-count list. All other themes get the full list
        // back.
        ThemeTitle selectedThemeTitle = mSelectedTheme.mTitle;

        if (selectedThemeTitle == ThemeTitle.COLORS || selectedThemeTitle == ThemeTitle.NUMBERS)
        {
            // Whether 30 is in the list is the test for whether the trimmed entries are present,
            // so the removal happens only once and adding back happens only after a removal.
            if (mNumCards.contains(30))
            {
                // Removed from the highest index down, so each removal leaves the lower indexes
                // still to be removed unchanged; removing 3 first would shift the others down.
                mNumCards.remove(5);
                mNumCards.remove(4);
                mNumCards.remove(3);

                // If the old selection pointed past the shorter list, it is clamped to the last
                // remaining entry; for example, with three entries left, a selection at position 4
                // becomes position 2.
                if (mSpinnerNumCards.getSelectedItemPosition() > mNumCards.size() - 1)
                {
                    mSpinnerNumCards.setSelection(mNumCards.size() - 1);
                }
            }
        }
        else
        {
            if (!mNumCards.contains(30))
            {
                // The entries are added back from the constant array at the same indexes 3, 4 and
                // 5 that were removed, which puts them back at the end of the list in their order.
                mNumCards.add(Constants.GAME_SETTING_NUM_CARDS[3]);
                mNumCards.add(Constants.GAME_SETTING_NUM_CARDS[4]);
                mNumCards.add(Constants.GAME_SETTING_NUM_CARDS[5]);
            }
        }
    }

    /**
     * Called when purchases change. It rebuilds the theme list and, only while the picker is open,
     * refreshes the grid, the tooltip and the positive button's label for the current selection.
     */
    @Override
    protected void updatePurchaseUi()
    {
        super.updatePurchaseUi();
        mThemes = Theme.generateThemes(this);

        if (mThemePickerDialog != null && mThemePickerDialog.isShowing())
        {
            GridView gridView = (GridView)mThemePickerDialog.findViewById(R.id.gridViewDialogTheme);
            ((ThemeAdapter)gridView.getAdapter()).notifyDataSetChanged();

            // If the selected theme is the fun pack and the regenerated list no longer contains its
            // id, the selection falls back to ABSTRACT.
            if (mSelectedTheme.mId == Theme.ID_FUN_PACK_1)
            {
                boolean funPack1Found = false;

                // Linear search of the rebuilt list for the fun-pack id.
                for (int i = 0; i < mThemes.size(); i++)
                {
                    if (mThemes.get(i).mId == Theme.ID_FUN_PACK_1)
                    {
                        funPack1Found = true;
                        break;
                    }
                }

                if (!funPack1Found)
                {
                    mThemePickerDialog.findViewById(R.id.layoutDialogThemeTooltip).setVisibility(View.GONE);
                    mSelectedTheme.mSelected = false;
                    // The fallback is looked up by the ABSTRACT ordinal used as a theme id, and it
                    // takes over the selected flag from the old theme.
                    mSelectedTheme = Theme.getThemeForId(ThemeTitle.ABSTRACT.ordinal());
                    mSelectedTheme.mSelected = true;
                    int firstVisiblePos = gridView.getFirstVisiblePosition();
                    int lastVisiblePosition = gridView.getLastVisiblePosition();

                    // GridView only keeps views for visible rows, so the fallback theme can only
                    // be highlighted if it is on screen. The child index is relative to the first
                    // visible position: if position 6 is first and the match is at 8, its view is
                    // child 2.
                    for (int cur = firstVisiblePos; cur <= lastVisiblePosition; cur++)
                    {
                        if (mSelectedTheme == gridView.getItemAtPosition(cur))
                        {
                            View view = gridView.getChildAt(cur - firstVisiblePos);
                            view.findViewById(R.id.imageViewListRowThemeHighlight).setVisibility(View.VISIBLE);
                            fanSelectedTheme(view, true);
                            break;
                        }
                    }

                    // Scrolls the fallback theme to the top of the grid. The card list and the
                    // receiver are then updated for the new theme.
                    gridView.smoothScrollToPositionFromTop(mThemes.indexOf(mSelectedTheme), 0);
                    adjustNumCards();
                    sendUpdatedValues();
                }
            }
            else if (mSelectedTheme.mId == ThemeTitle.GOES_WITH.ordinal())
            {
                // Once GOES_WITH is owned its sales tooltip is hidden.
                if (mSelectedTheme.mIsOwned)
                {
                    mThemePickerDialog.findViewById(R.id.layoutDialogThemeTooltip).setVisibility(View.GONE);
                }
            }

            Button buttonPositive = (Button)mThemePickerDialog.findViewById(R.id.buttonDialogThemePositive);
            // The label shows whether pressing the button will confirm the theme or start a
            // purchase.
            buttonPositive.setText(mSelectedTheme.mIsOwned ? "OK" : "Buy");
        }
    }

    /**
     * Tells the receiver to show its theme selector, then builds the non-cancellable picker
     * dialog. Because it cannot be cancelled, the only way to close it is the positive button with
     * an owned theme, which also tells the receiver to hide the selector.
     */
    private void showThemePicker()
    {
        // Kept final so the positive button's listener can resend the same object with the flag
        // turned off.
        final CastSndShowThemePicker castSndShowThemePicker = new CastSndShowThemePicker();
        castSndShowThemePicker.mCommand = CastSndCommand.SHOW_THEMES.ordinal();
        castSndShowThemePicker.mShouldShowThemeSelector = true;
        sendCastMessage(castSndShowThemePicker);
        mThemePickerDialog = new Dialog(this);
        mThemePickerDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A transparent background, so only the layout's own drawing is visible around the dialog
        // content.
        mThemePickerDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0x0));
        mThemePickerDialog.setContentView(R.layout.dialog_theme);
        mThemePickerDialog.setCancelable(false);

        Typeface typeface = Utilities.getTypeface(this);
        final Button buttonPositive = (Button)mThemePickerDialog.findViewById(R.id.buttonDialogThemePositive);
        buttonPositive.setText("OK");
        buttonPositive.setTypeface(typeface);
        buttonPositive.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View _view) {
                // An owned theme is confirmed and the dialog closes; an unowned one starts a
                // purchase, and the result is reported back through updatePurchaseUi.
                if (mSelectedTheme.mIsOwned)
                {
                    mTextViewTheme.setText(mSelectedTheme.mTitle.toString());
                    mThemePickerDialog.dismiss();
                    castSndShowThemePicker.mShouldShowThemeSelector = false;
                    sendCastMessage(castSndShowThemePicker);
                }
                else
                {
                    BillingManager.purchaseItem(getBillingHelper(), GameSetupActivity.this, mSelectedTheme.mSku, GameSetupActivity.this);
                }
            }
        });

        final View tooltip = mThemePickerDialog.findViewById(R.id.layoutDialogThemeTooltip);
        ((TextView)mThemePickerDialog.findViewById(R.id.textViewDialogThemeTooltip)).setTypeface(typeface);
        ((TextView)mThemePickerDialog.findViewById(R.id.textViewDialogThemeTooltipDetailGoesWith)).setTypeface(typeface);
        ((TextView)mThemePickerDialog.findViewById(R.id.textViewDialogThemeTooltipDetailFunPack1)).setTypeface(typeface);
        ((TextView)mThemePickerDialog.findViewById(R.id.textViewDialogThemeTooltipDetailFunPack2)).setTypeface(typeface);
        ((TextView)mThemePickerDialog.findViewById(R.id.textViewDialogThemeTooltipDetailFunPack3)).setTypeface(typeface);
        ((TextView)mThemePickerDialog.findViewById(R.id.textViewDialogThemeTooltipDetailFunPack4)).setTypeface(typeface);
        ((TextView)mThemePickerDialog.findViewById(R.id.textViewDialogThemeTooltipDetailFunPack5)).setTypeface(typeface);
        final GridView gridView = (GridView)mThemePickerDialog.findViewById(R.id.gridViewDialogTheme);
        ThemeAdapter adapterTheme = new ThemeAdapter(this, mThemes);
        gridView.setAdapter(adapterTheme);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> _parent, View _view, int _position, long _id)
            {
                // The grid items are compared by object identity. A tap on a different theme moves
                // the selection, while a tap on the already selected theme acts like pressing the
                // positive button.
                if (mSelectedTheme != _parent.getItemAtPosition(_position))
                {
                    // The old theme's highlight and fan are undone only if its row is visible.
                    // Off-screen rows have no view, and the flag cleared here is what the adapter
                    // uses when they are drawn.
                    mSelectedTheme.mSelected = false;
                    int firstVisiblePos = _parent.getFirstVisiblePosition();
                    int lastVisiblePosition = _parent.getLastVisiblePosition();

                    for (int cur = firstVisiblePos; cur <= lastVisiblePosition; cur++)
                    {
                        if (mSelectedTheme == _parent.getItemAtPosition(cur))
                        {
                            View view = _parent.getChildAt(cur - firstVisiblePos);
                            view.findViewById(R.id.imageViewListRowThemeHighlight).setVisibility(View.INVISIBLE);
                            fanSelectedTheme(view, false);
                            break;
                        }
                    }

                    mSelectedTheme = (Theme)_parent.getItemAtPosition(_position);
                    mSelectedTheme.mSelected = true;
                    // Selecting a theme also updates the button label, trims or restores the card
                    // counts and sends the new settings right away, before the dialog is
                    // confirmed.
                    buttonPositive.setText(mSelectedTheme.mIsOwned ? "OK" : "Buy");
                    adjustNumCards();
                    sendUpdatedValues();

                    _view.findViewById(R.id.imageViewListRowThemeHighlight).setVisibility(View.VISIBLE);
                    enableTooltip(tooltip);
                    fanSelectedTheme(_view, true);
                }
                else
                {
                    buttonPositive.performClick();
                }
            }
        });

        // Runs once after the grid's first layout, when the child views exist, to fan out the
        // visible selected theme and set the tooltip. It then unregisters itself so later layouts
        // do not repeat it.
        ViewTreeObserver viewObserver = gridView.getViewTreeObserver();

        if (viewObserver.isAlive())
        {
            viewObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
            {
                @Override
                public void onGlobalLayout()
                {
                    int firstVisiblePos = gridView.getFirstVisiblePosition();
                    int lastVisiblePosition = gridView.getLastVisiblePosition();

                    for (int cur = firstVisiblePos; cur <= lastVisiblePosition; cur++)
                    {
                        if (mSelectedTheme == gridView.getItemAtPosition(cur))
                        {
                            fanSelectedTheme(gridView.getChildAt(cur - firstVisiblePos), true);
                            break;
                        }
                    }

                    enableTooltip(tooltip);
                    Utilities.removeOnGlobalLayoutListener(gridView, this);
                }
            });
        }

        // Animates layout changes in the dialog, such as the tooltip appearing or disappearing.
        final ViewGroup container = (ViewGroup)mThemePickerDialog.findViewById(R.id.layoutDialogTheme);
        LayoutTransition transitioner = new LayoutTransition();
        container.setLayoutTransition(transitioner);
        transitioner.addTransitionListener(new LayoutTransition.TransitionListener() {
            @Override
            public void startTransition(LayoutTransition _transition, ViewGroup _container, View _view, int _transitionType) { }

            @Override
            public void endTransition(LayoutTransition _transition, ViewGroup _container, View _view, int _transitionType)
            {
                // After each layout animation ends, the grid scrolls back to the selected theme
                // and redraws its rows, because the grid may have moved or resized.
                gridView.smoothScrollToPosition(mThemes.indexOf(mSelectedTheme));
                gridView.invalidateViews();
            }
        });

        // Widens the dialog to the full screen width before it is shown.
        mThemePickerDialog.getWindow().getAttributes().width = LinearLayout.LayoutParams.MATCH_PARENT;
        mThemePickerDialog.show();
    }

    /**
     * The fun-pack theme shows the fun-pack detail. An unowned GOES_WITH shows its own detail.
     * Any other theme hides the tooltip.
     */
    private void enableTooltip(View _tooltip)
    {
        if (mSelectedTheme.mId == Theme.ID_FUN_PACK_1)
        {
            // The fun-pack detail is filled in from the Theme helper for that pack's id, and the
            // GOES_WITH detail is hidden so only one detail block shows.
            Theme.updateTooltipForFunPack(mThemePickerDialog, Theme.ID_FUN_PACK_1);
            ((TextView)mThemePickerDialog.findViewById(R.id.textViewDialogThemeTooltip)).setText("unlocks these themes");
            mThemePickerDialog.findViewById(R.id.layoutDialogThemeTooltipDetailGoesWith).setVisibility(View.GONE);
            mThemePickerDialog.findViewById(R.id.layoutDialogThemeTooltipDetailFunPack).setVisibility(View.VISIBLE);
            _tooltip.setVisibility(View.VISIBLE);
        }
        else if (mSelectedTheme.mTitle == ThemeTitle.GOES_WITH && !mSelectedTheme.mIsOwned)
        {
            ((TextView)mThemePickerDialog.findViewById(R.id.textViewDialogThemeTooltip)).setText("match items that go together");
            mThemePickerDialog.findViewById(R.id.layoutDialogThemeTooltipDetailFunPack).setVisibility(View.GONE);
            mThemePickerDialog.findViewById(R.id.layoutDialogThemeTooltipDetailGoesWith).setVisibility(View.VISIBLE);
            _tooltip.setVisibility(View.VISIBLE);
        }
        else
        {
            if (_tooltip.getVisibility() == View.VISIBLE)
            {
                _tooltip.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Loads the fan-out or fan-in animator pair, points one at the row's left image and the other
     * at its right image, and plays both at the same time. A fresh pair is inflated on each call,
     * so animations on different rows do not share state.
     */
    private void fanSelectedTheme(View _view, boolean _shouldFanOut)
    {
        AnimatorSet fanLeft = (AnimatorSet)AnimatorInflater.loadAnimator(this, _shouldFanOut ? R.animator.fan_left_out : R.animator.fan_left_in);
        AnimatorSet fanRight = (AnimatorSet)AnimatorInflater.loadAnimator(this, _shouldFanOut ? R.animator.fan_right_out : R.animator.fan_right_in);
        fanLeft.setTarget(_view.findViewById(R.id.imageViewListRowThemeLeft));
        fanRight.setTarget(_view.findViewById(R.id.imageViewListRowThemeRight));
        AnimatorSet animSet = new AnimatorSet();
        animSet.playTogether(fanLeft, fanRight);
        animSet.start();
    }

    @Override
    public void onGameStarted()
    {
        // CLEAR_TOP brings an existing game activity forward with the activities above it closed,
        // and finish then removes this screen from the back stack.
        Intent i = new Intent(this, GameActivity.class);
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(i);
        finish();
    }

    @Override
    public void onNumPlayersUpdated()
    {
        // Applies the row visibility rules again after the shared player count changes.
        adjustForNumPlayers();
    }

    @Override
    public void onCheckedChanged(CompoundButton _compoundButton, boolean _checked)
    {
        // Only the share-phone switch changes visibility here, but a change to any switch falls
        // through to the send at the end.
        if (_compoundButton.getId() == R.id.switchGameSetupSharePhone)
        {
            if (_checked)
            {
                if (!mNumPlayersSetUp)
                {
                    mNumPlayersSetUp = true;
                    ViewTreeObserver viewObserver = mSpinnerNumPlayers.getViewTreeObserver();

                    if (viewObserver.isAlive())
                    {
                        // After the next layout, the spinner is toggled from GONE back to VISIBLE,
                        // which makes it lay out again now that its row is being shown. The
                        // listener then removes itself.
                        viewObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
                        {
                            @Override
                            public void onGlobalLayout()
                            {
                                mSpinnerNumPlayers.setVisibility(View.GONE);
                                mSpinnerNumPlayers.setVisibility(View.VISIBLE);
                                Utilities.removeOnGlobalLayoutListener(mSpinnerNumPlayers, this);
                            }
                        });
                    }
                }

                mViewNumPlayers.setVisibility(View.VISIBLE);
                mViewNumPlayersDivider.setVisibility(View.VISIBLE);
            }
            else
            {
                mViewNumPlayers.setVisibility(View.GONE);
                mViewNumPlayersDivider.setVisibility(View.GONE);
            }
        }

        sendUpdatedValues();
    }

    @Override
    public void onItemSelected(AdapterView<?> _adapterView, View _view, int _position, long _id)
    {
        // Any spinner selection sends all current settings, not just the changed one.
        sendUpdatedValues();
    }

    @Override
    public void onNothingSelected(AdapterView<?> _adapterView) { }

    @Override
    public void onClick(View _view)
    {
        // Row clicks are forwarded to their controls, so the control's own listener does the work.
        switch (_view.getId())
        {
            case R.id.layoutGameSetupSharePhone:  mSwitchSharePhone.performClick();  break;
            case R.id.layoutGameSetupNumPlayers:  mSpinnerNumPlayers.performClick(); break;
            case R.id.layoutGameSetupMode:        mSpinnerMode.performClick();       break;
            case R.id.layoutGameSetupNumCards:    mSpinnerNumCards.performClick();   break;
            case R.id.layoutGameSetupSounds:      mSwitchSounds.performClick();      break;
            case R.id.layoutGameSetupTheme:       showThemePicker();   break;

            case R.id.buttonGameSetupPlay:
                // Settings are saved to preferences only here, on Play.
                storeValues();
                SharedPreferences prefs = Utilities.getPrefs(this);
                CastSndStartGame castSndStartGame = new CastSndStartGame();
                castSndStartGame.mCommand = CastSndCommand.START_GAME.ordinal();
                // The best-score key joins the mode position, a literal "0" and the card count:
                // mode position 1 with 12 cards gives "1012".
                String prefsLocation = Integer.toString(mSpinnerMode.getSelectedItemPosition()) + "0" + mSpinnerNumCards.getSelectedItem();
                // -1 is sent when no best score has been stored yet for this mode and card count.
                castSndStartGame.mPreviousBestFlips = prefs.getInt("prefs_key_best_flips_" + prefsLocation, -1);
                castSndStartGame.mPreviousBestTime = prefs.getInt("prefs_key_best_time_" + prefsLocation, -1);
                sendCastMessage(castSndStartGame);
                break;
        }
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();

        // The theme can still be null if the activity is destroyed before loadStoredValues runs.
        // Otherwise its selected flag is cleared, so the object does not stay marked after this
        // screen is gone.
        if (mSelectedTheme != null)
        {
            mSelectedTheme.mSelected = false;
        }
    }
}
