/*
 * Parses the store's purchase JSON and keeps only productId, as the SKU, and developerPayload. A
 * missing field reads as an empty string through optString, while text that is not a JSON object
 * throws JSONException to the caller.
 */
package com.talverex.privacyviewprotector.util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One purchase, read from the store's purchase data (JSON).
 */
public class Purchase {
    private final String sku;
    private final String developerPayload;

    public Purchase(String purchaseData) throws JSONException {
        JSONObject o = new JSONObject(purchaseData);
        sku = o.optString("productId");
        developerPayload = o.optString("developerPayload");
    }

    public String getSku() {
        return sku;
    }

    public String getDeveloperPayload() {
        return developerPayload;
    }

    @Override
    public String toString() {
        return "Purchase:" + sku;
    }
}
