package com.talverex.privacyviewprotector.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.talverex.privacyviewprotector.Prefs;
import com.talverex.privacyviewprotector.util.Logger;

/**
 * Resyncs the radios when the active state changes elsewhere, so the screen does not show a stale
 * value.
 */
class ActiveStatusReceiver extends BroadcastReceiver {

	final MainAcivity mainActivity;

	ActiveStatusReceiver(MainAcivity acivity) {
		this.mainActivity = acivity;
	}


	@Override
	public void onReceive(Context context, Intent intent) {
		// Update Filter Active
		Logger.debug("----receiverUpdateActive-----");
		// Same disable, set, enable sequence as MainAcivity.onCreate.
		mainActivity.radioActiveOn.setEnabled(false);
		mainActivity.radioActiveOff.setEnabled(false);
		if (Prefs.isFilterEnabled()) {
			mainActivity.radioActiveOn.setChecked(true);
		} else {
			mainActivity.radioActiveOff.setChecked(true);
		}

		mainActivity.radioActiveOn.setEnabled(true);
		mainActivity.radioActiveOff.setEnabled(true);
	}
}
