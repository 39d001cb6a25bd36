package com.talverex.privacyviewprotector.ui;

import android.view.View;

import com.talverex.privacyviewprotector.Prefs;

/**
 * Starts the pro purchase only when the user is not premium and billing setup has finished.
 * Otherwise the click does nothing.
 */
class UpgradeClickListener implements View.OnClickListener {

	final ProVersionActivity proActivity;

	UpgradeClickListener(ProVersionActivity activity) {
		this.proActivity = activity;
	}

	@Override
	public void onClick(View view) {
		if (!Prefs.isPremium() && proActivity.setupDone) {

			proActivity.setLoadingVisible(true);
			// Request code 10001 returns through onActivityResult to
			// billingHelper.handleActivityResult. The payload must be the same value that
			// isPayloadValid compares against.
			proActivity.billingHelper.launchPurchaseFlow(proActivity,
					"com.talverex.privacyviewprotector.pro",
					10001, proActivity.purchaseListener,
					ProVersionActivity.developerPayload);
		}

	}
}
