/*
 * Tracks which in-app items the user owns as six static flags, saved in the app's preferences, and
 * keeps the latest store inventory for its prices. Setup goes through initialize, which binds an
 * IabHelper. Once an inventory arrives, updatePurchases marks each owned SKU and stores the flags,
 * and storePurchaseUnknown does the same for a single purchase. loadStoredPurchases reads the
 * flags back from preferences, so ownership is known before the store answers. Every path that
 * sets a flag goes through own, which maps a SKU to the flags it grants.
 */
package com.mivanex.matchcast.utils;

import android.app.Activity;
import android.content.Context;

import com.mivanex.matchcast.utils.InAppBilling.IabHelper;
import com.mivanex.matchcast.utils.InAppBilling.Inventory;
import com.mivanex.matchcast.utils.InAppBilling.Purchase;

/**
 * In-app purchases: what the user owns, kept in the app's preferences, and the store's inventory.
 * A fun pack owns all five of its themes.
 */
public class BillingManager {

    /**
     * Read only through isInTestingMode.
     */
    private static final boolean TESTING_MODE = false;
    /**
     * Passed as the request code of each buy intent; IabHelper.handleActivityResult claims only
     * results that carry the code of the flow it started.
     */
    private static final int REQUEST_CODE_PURCHASE = 10001;

    /**
     * updatePurchases checks each of these against the inventory; the four pack SKUs all grant the
     * same five themes in own.
     */
    public static final String[] SKU_LIST = {"remove_ads", "theme_abstract", "theme_flags", "theme_flowers",
            "theme_food", "theme_goes_with", "pack_fun_01_5", "pack_fun_01_4", "pack_fun_01_3", "pack_fun_01_2"};

    /**
     * Only own sets these to true; storePurchases writes all six together, and loadStoredPurchases
     * replaces them from preferences, with false for a missing key.
     */
    public static boolean sOwnsRemoveAds;
    public static boolean sOwnsThemeAbstract;
    public static boolean sOwnsThemeFlags;
    public static boolean sOwnsThemeFlowers;
    public static boolean sOwnsThemeFood;
    public static boolean sOwnsThemeGoesWith;

    /**
     * Null until the first inventory query succeeds.
     */
    public static Inventory sInventory;

    public static boolean isInTestingMode() {
        return TESTING_MODE;
    }

    /**
     * Returns before setup ends: the listener hears the result once the service connects, or at
     * once when the bind fails.
     */
    public static IabHelper initialize(Context _context, IabHelper.OnIabSetupFinishedListener _listener) {
        IabHelper helper = new IabHelper(_context);
        helper.startSetup(_listener);
        return helper;
    }

    public static void purchaseItem(IabHelper _helper, Activity _activity, String _sku, IabHelper.OnIabPurchaseFinishedListener _listener) {
        _helper.launchPurchaseFlow(_activity, _sku, REQUEST_CODE_PURCHASE, _listener);
    }

    /**
     * Keeps the inventory for its prices and adds every owned item to what is stored.
     */
    public static void updatePurchases(Context _context, IabHelper _helper, Inventory _inventory) {
        sInventory = _inventory;
        for (String sku : SKU_LIST) {
            // Flags are only ever set here, never cleared, so an item missing from this inventory
            // keeps whatever was stored for it.
            if (_inventory.hasPurchase(sku)) own(sku);
        }
        storePurchases(_context);
    }

    /**
     * Stores a purchase whose item is only known from its sku.
     */
    public static void storePurchaseUnknown(Context _context, Purchase _purchase) {
        own(_purchase.getSku());
        storePurchases(_context);
    }

    public static void loadStoredPurchases(Context _context) {
        sOwnsRemoveAds = Utilities.getPrefs(_context).getBoolean("prefs_key_owns_remove_ads", false);
        sOwnsThemeAbstract = Utilities.getPrefs(_context).getBoolean("prefs_key_owns_theme_abstract", false);
        sOwnsThemeFlags = Utilities.getPrefs(_context).getBoolean("prefs_key_owns_theme_flags", false);
        sOwnsThemeFlowers = Utilities.getPrefs(_context).getBoolean("prefs_key_owns_theme_flowers", false);
        sOwnsThemeFood = Utilities.getPrefs(_context).getBoolean("prefs_key_owns_theme_food", false);
        sOwnsThemeGoesWith = Utilities.getPrefs(_context).getBoolean("prefs_key_owns_theme_goes_with", false);
    }

    private static void storePurchases(Context _context) {
        Utilities.getPrefs(_context).edit()
                .putBoolean("prefs_key_owns_remove_ads", sOwnsRemoveAds)
                .putBoolean("prefs_key_owns_theme_abstract", sOwnsThemeAbstract)
                .putBoolean("prefs_key_owns_theme_flags", sOwnsThemeFlags)
                .putBoolean("prefs_key_owns_theme_flowers", sOwnsThemeFlowers)
                .putBoolean("prefs_key_owns_theme_food", sOwnsThemeFood)
                .putBoolean("prefs_key_owns_theme_goes_with", sOwnsThemeGoesWith)
                .apply();
    }

    /**
     * A SKU not in the switch changes nothing. For example, pack_fun_01_3 sets all five theme
     * flags and leaves sOwnsRemoveAds as it was.
     */
    private static void own(String _sku) {
        switch (_sku) {
            case "remove_ads":      sOwnsRemoveAds = true;     break;
            case "theme_abstract":  sOwnsThemeAbstract = true; break;
            case "theme_flags":     sOwnsThemeFlags = true;    break;
            case "theme_flowers":   sOwnsThemeFlowers = true;  break;
            case "theme_food":      sOwnsThemeFood = true;     break;
            case "theme_goes_with": sOwnsThemeGoesWith = true; break;
            case "pack_fun_01_5":
            case "pack_fun_01_4":
            case "pack_fun_01_3":
            case "pack_fun_01_2":
                sOwnsThemeAbstract = true;
                sOwnsThemeFlags = true;
                sOwnsThemeFlowers = true;
                sOwnsThemeFood = true;
                sOwnsThemeGoesWith = true;
                break;
            default:
                break;
        }
    }
}
