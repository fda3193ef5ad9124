/*
 * Stand-in for the Play Store's billing service, which this machine lacks. It answers unpaid:
 * billing is supported, nothing is owned, the catalogue is empty and every buy is refused (an
 * owned item answers "already owned"). Only a test's own call to addOwnedPurchase or addPrice
 * changes that. The start and the tests bind it where Android would find the Play Store.
 */
package com.android.vending.billing;

import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class PlayStoreBillingStandIn extends IInAppBillingService.Stub {

    public static final String BIND_ACTION = "com.android.vending.billing.InAppBillingService.BIND";
    public static final String PACKAGE = "com.android.vending";
    private static final int RESULT_OK = 0;
    private static final int RESULT_BILLING_UNAVAILABLE = 3;
    private static final int RESULT_ERROR = 6;
    private static final int RESULT_ITEM_ALREADY_OWNED = 7;

    private final Map<String, String> mOwned = new LinkedHashMap<>();
    private final Map<String, String> mCatalogue = new LinkedHashMap<>();

    public void addOwnedPurchase(String _sku) throws JSONException {
        mOwned.put(_sku, new JSONObject().put("productId", _sku).put("purchaseState", 0)
                .put("purchaseToken", "token-" + _sku).toString());
    }

    public void addPrice(String _sku, String _price, long _priceAmountMicros) throws JSONException {
        mCatalogue.put(_sku, new JSONObject().put("productId", _sku).put("type", "inapp").put("price", _price)
                .put("price_amount_micros", _priceAmountMicros).toString());
    }

    @Override
    public int isBillingSupported(int _apiVersion, String _packageName, String _type) {
        return _apiVersion == 3 && "inapp".equals(_type) ? RESULT_OK : RESULT_BILLING_UNAVAILABLE;
    }

    @Override
    public Bundle getSkuDetails(int _apiVersion, String _packageName, String _type, Bundle _skusBundle) {
        ArrayList<String> details = new ArrayList<>();
        for (String sku : _skusBundle.getStringArrayList("ITEM_ID_LIST")) {
            if (mCatalogue.containsKey(sku)) details.add(mCatalogue.get(sku));
        }
        Bundle bundle = response(RESULT_OK);
        bundle.putStringArrayList("DETAILS_LIST", details);
        return bundle;
    }

    @Override
    public Bundle getBuyIntent(int _apiVersion, String _packageName, String _sku, String _type, String _developerPayload) {
        return response(mOwned.containsKey(_sku) ? RESULT_ITEM_ALREADY_OWNED : RESULT_ERROR);
    }

    @Override
    public Bundle getPurchases(int _apiVersion, String _packageName, String _type, String _continuationToken) {
        Bundle bundle = response(RESULT_OK);
        bundle.putStringArrayList("INAPP_PURCHASE_DATA_LIST", new ArrayList<>(mOwned.values()));
        return bundle;
    }

    private static Bundle response(int _code) {
        Bundle bundle = new Bundle();
        bundle.putInt("RESPONSE_CODE", _code);
        return bundle;
    }
}
