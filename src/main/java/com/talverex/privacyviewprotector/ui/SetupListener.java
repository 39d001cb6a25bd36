package com.talverex.privacyviewprotector.ui;

import android.app.AlertDialog;

import com.talverex.privacyviewprotector.R;
import com.talverex.privacyviewprotector.Prefs;
import com.talverex.privacyviewprotector.util.ErrorDetail;
import com.talverex.privacyviewprotector.util.Logger;
import com.talverex.privacyviewprotector.util.OnSetupFinishedListener;

/**
 * Completion handler for billing setup. It enables purchasing and checks current ownership.
 */
class SetupListener implements OnSetupFinishedListener {

	final ProVersionActivity proActivity;

	SetupListener(ProVersionActivity activity) {
		this.proActivity = activity;
	}

	@Override
	public void onSetupFinished(ErrorDetail result) {
		Logger.debugWithTag("PROVERSIONACTIVITY", "Setup finished.");

		// On failure setupDone stays false, so the upgrade button stays inert.
		if (!result.isSuccess()) {
			// Oh noes, there was a problem.
			AlertDialog.Builder b = new AlertDialog.Builder(proActivity);
			b.setTitle(R.string.premium_install_error);
			b.setMessage(result.getMessage());
			b.setNeutralButton("OK", null);
			b.create().show();
			Logger.debugWithTag("PROVERSIONACTIVITY",
					"Problem setting up in-app billing: " + result);
			return;
		}

		// Have we been disposed of in the meantime? If so, quit.
		if (proActivity.billingHelper == null) {
			return;
		}

		// IAB is fully set up. Now, let's get an inventory of stuff we own.
		proActivity.setupDone = true;
		Logger.debugWithTag("PROVERSIONACTIVITY", "Setup successful. Querying inventory.");

		// Users already marked premium skip the query, so their flag is never rechecked here.
		if (!Prefs.isPremium())
			proActivity.billingHelper
					.queryInventory(proActivity.inventoryListener);
	}
}
