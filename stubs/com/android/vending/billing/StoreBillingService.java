package com.android.vending.billing;

import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Stand-in for the store's billing service, which the start and the tests bind for the store's
 * intent as a device would. It supports in-app billing and takes no payment: it owns nothing and
 * answers every purchase unpaid (response 4, item unavailable). Only a test's own call records an
 * owned purchase.
 */
public class StoreBillingService extends IInAppBillingService.Stub {
    private final ArrayList<String> ownedPurchases = new ArrayList<String>();

    public void recordOwnedPurchase(String sku, String developerPayload) throws JSONException {
        JSONObject purchase = new JSONObject();
        purchase.put("productId", sku);
        purchase.put("purchaseState", 0);
        purchase.put("developerPayload", developerPayload);
        ownedPurchases.add(purchase.toString());
    }

    @Override
    public int isBillingSupported(int apiVersion, String packageName, String type) {
        return "inapp".equals(type) ? 0 : 3;
    }

    @Override
    public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
        Bundle owned = new Bundle();
        owned.putInt("RESPONSE_CODE", 0);
        // Unlike the store, gives no item or signature lists and ignores the continuation token.
        owned.putStringArrayList("INAPP_PURCHASE_DATA_LIST", new ArrayList<String>(ownedPurchases));
        return owned;
    }

    @Override
    public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
        Bundle refusal = new Bundle();
        refusal.putInt("RESPONSE_CODE", 4);
        return refusal;
    }
}
