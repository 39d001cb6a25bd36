/*
 * Wraps the store's in-app billing binder. startSetup binds it, and BillingConnection hands the
 * binder to onConnected, which checks that in-app items are supported and tells the setup
 * listener. queryInventory and launchPurchaseFlow then call the bound service directly, so they
 * depend on setup having connected. Each reports through a listener with an ErrorDetail. A
 * purchase takes two calls: launchPurchaseFlow stores the request code and listener, and
 * handleActivityResult uses them once. dispose unbinds and clears the service.
 */
package com.talverex.privacyviewprotector.util;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;

import com.android.vending.billing.IInAppBillingService;

import org.json.JSONException;

import java.util.ArrayList;

/**
 * Talks to the store's in-app billing service (version 3 of its interface). Failures of its own
 * have negative response codes; the store's codes are passed on as they come.
 */
public class BillingHelper {
    /**
     * Sent with every service call as the interface version the app uses.
     */
    static final int API_VERSION = 3;
    static final String ITEM_TYPE_INAPP = "inapp";
    static final String UNAVAILABLE = "Billing service unavailable on device.";

    /**
     * Kept as the application context, so the binding does not hold a calling activity alive.
     */
    private final Context context;
    private IInAppBillingService service;
    /**
     * Non-null only while a bind request stands, so dispose unbinds only after a bindService that
     * succeeded.
     */
    private BillingConnection connection;
    /**
     * Set together with purchaseListener by launchPurchaseFlow and compared in
     * handleActivityResult.
     */
    private int purchaseRequestCode;
    private OnPurchaseFinishedListener purchaseListener;

    public BillingHelper(Context context, String base64PublicKey) {
        this.context = context.getApplicationContext();
    }

    /**
     * Binds the store's billing service; the listener hears whether in-app billing is supported.
     */
    public void startSetup(OnSetupFinishedListener listener) {
        // The connection is made before binding so the listener travels with it to onConnected.
        connection = new BillingConnection(this, listener);
        Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
        intent.setPackage("com.android.vending");
        if (!context.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
            // Cleared because nothing was bound, so dispose will not unbind; the listener hears at
            // once, on the caller's thread.
            connection = null;
            listener.onSetupFinished(new ErrorDetail(3, UNAVAILABLE));
        }
    }

    void onConnected(IBinder binder, OnSetupFinishedListener listener) {
        service = IInAppBillingService.Stub.asInterface(binder);
        // asInterface gives null only for a null binder, which is reported like a failed bind.
        if (service == null) {
            listener.onSetupFinished(new ErrorDetail(3, UNAVAILABLE));
            return;
        }
        try {
            int response = service.isBillingSupported(API_VERSION, context.getPackageName(), ITEM_TYPE_INAPP);
            // Any nonzero store code is passed on unchanged, so the listener sees the store's own
            // reason.
            if (response != 0) {
                listener.onSetupFinished(new ErrorDetail(response, "In-app billing is not supported."));
                return;
            }
            listener.onSetupFinished(new ErrorDetail(0, "Setup successful."));
        } catch (RemoteException e) {
            listener.onSetupFinished(new ErrorDetail(-1001, "Remote exception during setup."));
        }
    }

    void onDisconnected() {
        service = null;
    }

    /**
     * Reports the in-app items the user owns.
     */
    public void queryInventory(OnInventoryQueryListener listener) {
        Inventory inventory = new Inventory();
        String continuationToken = null;
        try {
            // Owned items come in pages. The first call sends a null token, and each page's token
            // asks for the next until an empty or missing token ends the loop; for example, pages
            // carrying t1, then t2, then none take three calls.
            do {
                Bundle owned = service.getPurchases(API_VERSION, context.getPackageName(), ITEM_TYPE_INAPP,
                        continuationToken);
                int response = owned.getInt("RESPONSE_CODE");
                if (response != 0) {
                    // A failing page discards the pages already read; the listener gets a null
                    // inventory.
                    listener.onQueryInventoryFinished(new ErrorDetail(response, "Error querying owned items."), null);
                    return;
                }
                ArrayList<String> purchaseData = owned.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
                for (String data : purchaseData) {
                    // A later purchase with the same SKU replaces the earlier one in the inventory
                    // map.
                    inventory.addPurchase(new Purchase(data));
                }
                continuationToken = owned.getString("INAPP_CONTINUATION_TOKEN");
            } while (!TextUtils.isEmpty(continuationToken));
        } catch (RemoteException e) {
            listener.onQueryInventoryFinished(new ErrorDetail(-1001, "Remote exception while querying owned items."), null);
            return;
        } catch (JSONException e) {
            listener.onQueryInventoryFinished(new ErrorDetail(-1002, "Unreadable purchase data."), null);
            return;
        }
        listener.onQueryInventoryFinished(new ErrorDetail(0, "Inventory query successful."), inventory);
    }

    /**
     * Asks the store to sell sku with the given payload. A refusal reaches the listener at once;
     * otherwise the store's purchase screen starts, and its answer comes back through
     * handleActivityResult.
     */
    public void launchPurchaseFlow(Activity activity, String sku, int requestCode,
                                   OnPurchaseFinishedListener listener, String developerPayload) {
        try {
            Bundle buyIntent = service.getBuyIntent(API_VERSION, context.getPackageName(), sku, ITEM_TYPE_INAPP,
                    developerPayload);
            int response = buyIntent.getInt("RESPONSE_CODE");
            if (response != 0) {
                listener.onPurchaseFinished(new ErrorDetail(response, "Unable to buy item."), null);
                return;
            }
            PendingIntent pendingIntent = buyIntent.getParcelable("BUY_INTENT");
            // Stored only after the store accepted the request, and before the screen starts, so
            // the result can be matched.
            purchaseRequestCode = requestCode;
            purchaseListener = listener;
            // The empty Intent is the fill-in intent and the three zeros add no flags; the answer
            // arrives in the activity's onActivityResult.
            activity.startIntentSenderForResult(pendingIntent.getIntentSender(), requestCode, new Intent(), 0, 0, 0);
        } catch (IntentSender.SendIntentException e) {
            listener.onPurchaseFinished(new ErrorDetail(-1004, "The purchase screen could not start."), null);
        } catch (RemoteException e) {
            listener.onPurchaseFinished(new ErrorDetail(-1001, "Remote exception while starting the purchase."), null);
        }
    }

    /**
     * Returns false when requestCode is not the purchase's; else hands the store's answer to the
     * purchase listener.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Example: after a launch with request code 10001, a result for code 5 returns false and
        // keeps the listener waiting, while a result for 10001 is handled.
        if (purchaseListener == null || requestCode != purchaseRequestCode) {
            return false;
        }
        OnPurchaseFinishedListener listener = purchaseListener;
        // Cleared before the listener runs, so a repeated result for the same code returns false
        // instead of reporting twice.
        purchaseListener = null;
        if (resultCode == Activity.RESULT_CANCELED) {
            listener.onPurchaseFinished(new ErrorDetail(-1005, "Purchase cancelled."), null);
            return true;
        }
        if (resultCode != Activity.RESULT_OK || data == null) {
            listener.onPurchaseFinished(new ErrorDetail(-1006, "Unknown purchase response."), null);
            return true;
        }
        // The store's code arrives in the result intent; if the extra is absent, the default 0 is
        // read.
        int response = data.getIntExtra("RESPONSE_CODE", 0);
        String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
        if (response != 0 || purchaseData == null) {
            listener.onPurchaseFinished(new ErrorDetail(response, "Problem purchasing item."), null);
            return true;
        }
        try {
            listener.onPurchaseFinished(new ErrorDetail(0, "Purchase successful."), new Purchase(purchaseData));
        } catch (JSONException e) {
            listener.onPurchaseFinished(new ErrorDetail(-1002, "Unreadable purchase data."), null);
        }
        return true;
    }

    /**
     * Unbinds the store's service.
     */
    public void dispose() {
        if (connection != null) {
            // Unbinding only while a connection is held matters, because unbindService rejects a
            // connection that never bound with IllegalArgumentException.
            context.unbindService(connection);
            connection = null;
        }
        service = null;
    }
}
