package com.talverex.privacyviewprotector.util;

import java.util.HashMap;
import java.util.Map;

/**
 * The purchases the user owns, by SKU.
 */
public class Inventory {
    private final Map<String, Purchase> purchases = new HashMap<String, Purchase>();

    void addPurchase(Purchase purchase) {
        // A second purchase with the same SKU replaces the first. Purchases with no productId all
        // share the key "".
        purchases.put(purchase.getSku(), purchase);
    }

    /**
     * Returns null when the SKU is not owned.
     */
    public Purchase getPurchase(String sku) {
        return purchases.get(sku);
    }
}
