/*
 * Checks theme ordering and pack pricing through static ownership flags and the billing catalogue.
 * The fun pack's SKU suffix tracks how many of its themes are unowned: three gives _3 and two
 * gives _2, and once one is left the pack is dropped.
 */
package com.mivanex.matchcast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.mivanex.matchcast.entities.Theme;
import com.mivanex.matchcast.enums.ThemeTitle;
import com.mivanex.matchcast.utils.BillingManager;

import org.junit.Test;

import java.util.List;

public class ThemeTest extends AppTestBase {

    @Test
    public void funPackComesFirstAtTheTierOfItsUnownedThemesAndGoesOnceOneIsLeft() {
        BillingManager.sOwnsThemeFlags = true;
        BillingManager.sOwnsThemeFood = true;
        List<Theme> themes = Theme.generateThemes(mApp);
        assertEquals("pack_fun_01_3", themes.get(0).mSku);
        // Starts at 2 so the pack at index 0 is skipped; requiring strictly increasing names also
        // rules out duplicates.
        for (int i = 2; i < themes.size(); i++) {
            assertTrue(themes.get(i - 1) + " before " + themes.get(i), themes.get(i - 1).toString().compareTo(themes.get(i).toString()) < 0);
        }

        BillingManager.sOwnsThemeAbstract = true;
        Theme.generateThemes(mApp);
        // Reads the list returned by the first call, so the test relies on generateThemes
        // refilling that same list in place.
        assertEquals("pack_fun_01_2", themes.get(0).mSku);
        BillingManager.sOwnsThemeFlowers = true;
        Theme.generateThemes(mApp);
        assertEquals("abstract", themes.get(0).toString());
        assertEquals(ThemeTitle.GOES_WITH, Theme.getThemeForId(ThemeTitle.GOES_WITH.ordinal()).mTitle);
        assertEquals("", Theme.getThemeForId(ThemeTitle.FLOWERS.ordinal()).mPrice);
    }

    @Test
    public void savingsNeedThePriceOfEachUnownedThemeAndLeaveOwnedOnesOut() throws Exception {
        mPlayStore.addOwnedPurchase("theme_flags");
        mPlayStore.addOwnedPurchase("theme_food");
        mPlayStore.addPrice("theme_abstract", "$0.99", 990000);
        mPlayStore.addPrice("theme_goes_with", "$0.99", 990000);
        mPlayStore.addPrice("pack_fun_01_3", "$1.99", 1990000);
        launchWelcome();
        Theme.generateThemes(mApp);
        // Flowers is unowned but has no price, so the saving stays 0.
        assertEquals(0, Theme.sFunPack1Savings);

        mPlayStore.addPrice("theme_flowers", "$0.99", 990000);
        launchWelcome();
        Theme.generateThemes(mApp);
        // 32 fits a truncated percentage: three unowned themes at 990,000 micros make 2,970,000,
        // and (2,970,000 − 1,990,000) × 100 / 2,970,000 is 32.99 before truncation.
        assertEquals(32, Theme.sFunPack1Savings);
    }
}
