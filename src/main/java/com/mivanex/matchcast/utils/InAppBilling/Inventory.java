package com.mivanex.matchcast.utils.InAppBilling;

import java.util.HashMap;
import java.util.Map;

/**
 * What the store reported: the details of the items asked about and the items owned.
 */
public class Inventory {

    private final Map<String, SkuDetails> mSkuMap = new HashMap<>();
    private final Map<String, Purchase> mPurchaseMap = new HashMap<>();

    public SkuDetails getSkuDetails(String _sku) {
        return mSkuMap.get(_sku);
    }

    public boolean hasPurchase(String _sku) {
        return mPurchaseMap.containsKey(_sku);
    }

    void addSkuDetails(SkuDetails _details) {
        mSkuMap.put(_details.getSku(), _details);
    }

    void addPurchase(Purchase _purchase) {
        mPurchaseMap.put(_purchase.getSku(), _purchase);
    }
}
