/*
 * Passes the billing service's binding callbacks on to BillingHelper: on connect, the binder and
 * the setup listener, so the helper can run its support check; on disconnect, a reset of the
 * helper's service.
 */
package com.talverex.privacyviewprotector.util;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

/**
 * Hands the store's billing service to BillingHelper once it is bound.
 */
class BillingConnection implements ServiceConnection {

    final BillingHelper helper;
    private final OnSetupFinishedListener listener;

    BillingConnection(BillingHelper helper, OnSetupFinishedListener listener) {
        this.helper = helper;
        this.listener = listener;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        helper.onConnected(service, listener);
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        helper.onDisconnected();
    }
}
