package com.talverex.privacyviewprotector.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.talverex.privacyviewprotector.PlusApplication;
import com.talverex.privacyviewprotector.Prefs;
import com.talverex.privacyviewprotector.util.Logger;

/**
 * Each broadcast flips the filter state, so two deliveries cancel each other out.
 */
public class NotificationReceiver extends BroadcastReceiver {

	// The app's package name, read from its Java package: a host may load this class before
	// PlusApplication.onCreate sets PlusApplication.packageName.
	public static final String notificationAction = PlusApplication.class.getPackage().getName()
			+ ".ACTION_NOTIFICATIONRECEIVER";

	@Override
	public void onReceive(Context context, Intent intent) {
		Logger.debug("NotificationReceiver onReceive");
		// Toggles the stored flag first; updateService then reads the new value.
		if (Prefs.isFilterEnabled())
			Prefs.setFilterEnabled(false);
		else
			Prefs.setFilterEnabled(true);
		// Uses the application context because the receiver context is only valid during
		// onReceive.
		PlusApplication.updateService(context.getApplicationContext());
	}
}
