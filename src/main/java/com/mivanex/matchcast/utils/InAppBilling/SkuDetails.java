/*
 * Parses the store's details for one SKU: its productId, its display price and its price in
 * micros.
 */
package com.mivanex.matchcast.utils.InAppBilling;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The store's listing of one item, parsed from its details JSON.
 */
public class SkuDetails {

    private final String mSku;
    private final String mPrice;
    private final long mPriceAmountMicros;

    public SkuDetails(String _jsonSkuDetails) throws JSONException {
        JSONObject json = new JSONObject(_jsonSkuDetails);
        mSku = json.getString("productId");
        // A missing field reads as an empty price or a zero amount.
        mPrice = json.optString("price");
        mPriceAmountMicros = json.optLong("price_amount_micros");
    }

    public String getSku() {
        return mSku;
    }

    public String getPrice() {
        return mPrice;
    }

    public double getPriceInDouble() {
        // Micros are millionths, so 990000 gives 0.99.
        return mPriceAmountMicros / 1000000.0;
    }
}
