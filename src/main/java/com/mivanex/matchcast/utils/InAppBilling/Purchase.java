/*
 * Parses one purchase's JSON, keeping the item type, the SKU from productId and the raw JSON for
 * toString.
 */
package com.mivanex.matchcast.utils.InAppBilling;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An item the store reports as bought, parsed from its purchase JSON.
 */
public class Purchase {

    private final String mItemType;
    private final String mSku;
    private final String mOriginalJson;

    /**
     * Throws JSONException on malformed JSON or a missing productId; IabHelper's callers turn that
     * into a bad-response result.
     */
    public Purchase(String _itemType, String _jsonPurchaseInfo) throws JSONException {
        JSONObject json = new JSONObject(_jsonPurchaseInfo);
        mItemType = _itemType;
        mSku = json.getString("productId");
        mOriginalJson = _jsonPurchaseInfo;
    }

    public String getSku() {
        return mSku;
    }

    @Override
    public String toString() {
        return "Purchase(type " + mItemType + "): " + mOriginalJson;
    }
}
