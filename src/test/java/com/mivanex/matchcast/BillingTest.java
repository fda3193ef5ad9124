/*
 * Checks billing as the user sees it: prices and savings from the store's details, purchases that
 * remove ads or unlock themes, and ownership that persists in preferences. Each test seeds
 * mPlayStore with prices or owned purchases before the app queries it.
 */
package com.mivanex.matchcast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.mivanex.matchcast.activities.GameSetupActivity;
import com.mivanex.matchcast.enums.DialogTag;
import com.mivanex.matchcast.utils.BillingManager;
import com.mivanex.matchcast.utils.Utilities;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class BillingTest extends AppTestBase {

    /**
     * The five themes a fun pack grants in BillingManager.own.
     */
    private static final String[] THEMES = {"theme_abstract", "theme_flags", "theme_flowers", "theme_food", "theme_goes_with"};

    private static View row(GridView _grid, String _title) {
        // Builds a fresh row from the adapter, so it reflects the adapter's state at the time of
        // the call.
        return _grid.getAdapter().getView(themePosition(_grid, _title), null, _grid);
    }

    private static String text(View _row, int _id) {
        return ((TextView) _row.findViewById(_id)).getText().toString();
    }

    @Test
    public void unpaidStoreShowsAPlaceholderPriceAndRefusesTheBuy() {
        Activity settings = openSettings();
        // No prices were added, and the test expects this placeholder.
        assertEquals("$", ((TextView) settings.findViewById(R.id.textViewSettingsRemoveAdsPrice)).getText().toString());
        click(settings.findViewById(R.id.linearLayoutSettingsRemoveAds));
        assertEquals(DialogTag.ERROR_IAB_GENERIC, dialog().mTag);
        assertTrue(((TextView) dialog().findViewById(R.id.textViewDialogConfirmationMsg)).getText().toString()
                .startsWith("oops, there was a problem with billing."));
    }

    @Test
    public void ownedRemoveAdsIsStoredAndTakesAwayTheBannerAndTheSettingsRow() throws Exception {
        mPlayStore.addOwnedPurchase("remove_ads");
        Activity settings = openSettings();
        // Ownership of remove_ads has been written to preferences by the time settings opens.
        assertTrue(Utilities.getPrefs(mApp).getBoolean("prefs_key_owns_remove_ads", false));
        assertEquals(View.GONE, settings.findViewById(R.id.linearLayoutSettingsRemoveAds).getVisibility());
        View banner = settings.findViewById(R.id.adViewSettings);
        assertEquals(View.INVISIBLE, banner.getVisibility());
        assertEquals(0, banner.getLayoutParams().height);
    }

    @Test
    public void themePickerShowsPricesAndFunPackSavingsAndBuysATheme() throws Exception {
        // Amounts are in micros: 990000 is 0.99 and 2990000 is 2.99.
        for (String sku : THEMES) mPlayStore.addPrice(sku, "$0.99", 990000);
        mPlayStore.addPrice("pack_fun_01_5", "$2.99", 2990000);
        GameSetupActivity setup = openWith(game(0, true, 2, true, 1, 0, 12, 0));
        click(setup.findViewById(R.id.layoutGameSetupTheme));
        Dialog picker = ShadowDialog.getLatestDialog();
        GridView grid = picker.findViewById(R.id.gridViewDialogTheme);
        assertEquals("$0.99", text(row(grid, "flags"), R.id.textViewListRowThemePrice));
        // animals has no SKU in BillingManager.SKU_LIST, and its row is expected to show no price.
        assertEquals("", text(row(grid, "animals"), R.id.textViewListRowThemePrice));
        assertEquals("$2.99", text(row(grid, "fun pack"), R.id.textViewListRowThemePrice));
        // Five themes at 0.99 cost 4.95, and the pack at 2.99 is about 39.6% less, which the row
        // is expected to show as 39.
        assertEquals("SAVE 39%", text(row(grid, "fun pack"), R.id.textViewListRowThemeFunPackSavings));

        grid.performItemClick(row(grid, "flags"), themePosition(grid, "flags"), 0);
        Button positive = picker.findViewById(R.id.buttonDialogThemePositive);
        assertEquals("Buy", positive.getText().toString());
        // mPlayStore reports the theme as owned only after it was selected, while the button still
        // reads Buy; after the click the flag is set, the button reads OK and the price is
        // cleared.
        mPlayStore.addOwnedPurchase("theme_flags");
        click(positive);
        assertTrue(BillingManager.sOwnsThemeFlags);
        assertEquals("OK", positive.getText().toString());
        assertEquals("", text(row(grid, "flags"), R.id.textViewListRowThemePrice));
    }

    @Test
    public void funPackOwnsAllItsThemesAndStoredPurchasesLoad() throws Exception {
        // pack_fun_01_3 is one of the four pack SKUs, and launching Welcome is enough for the
        // store's inventory to reach BillingManager.
        mPlayStore.addOwnedPurchase("pack_fun_01_3");
        launchWelcome();
        assertTrue(BillingManager.sOwnsThemeAbstract && BillingManager.sOwnsThemeFlags && BillingManager.sOwnsThemeFlowers
                && BillingManager.sOwnsThemeFood && BillingManager.sOwnsThemeGoesWith);
        // Clearing one flag in memory and reloading it shows that the value came from preferences.
        BillingManager.sOwnsThemeFood = false;
        BillingManager.loadStoredPurchases(mApp);
        assertTrue(BillingManager.sOwnsThemeFood);
    }
}
