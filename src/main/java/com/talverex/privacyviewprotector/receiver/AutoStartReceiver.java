/*
 * Receives any broadcast delivered to it and ignores it, since onReceive does no work and keeps no
 * state.
 */
package com.talverex.privacyviewprotector.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class AutoStartReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		// Intentionally does nothing.
	}

}
