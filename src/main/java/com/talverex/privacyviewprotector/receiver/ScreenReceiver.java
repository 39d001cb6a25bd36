package com.talverex.privacyviewprotector.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.talverex.privacyviewprotector.PlusApplication;

/**
 * Registered by PlusApplication for screen on and off: records the state and lets updateService
 * stop or restart the filter.
 */
public class ScreenReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		// Any action other than screen off, such as screen on, counts as the screen being on.
		PlusApplication.setScreenOff(Intent.ACTION_SCREEN_OFF.equals(intent.getAction()));
		// The application context is passed so the call does not hold on to the receiver's
		// short-lived context.
		PlusApplication.updateService(context.getApplicationContext());
	}
}
