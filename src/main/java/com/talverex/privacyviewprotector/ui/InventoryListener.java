package com.talverex.privacyviewprotector.ui;

import com.talverex.privacyviewprotector.R;
import com.talverex.privacyviewprotector.Prefs;
import com.talverex.privacyviewprotector.util.ErrorDetail;
import com.talverex.privacyviewprotector.util.Inventory;
import com.talverex.privacyviewprotector.util.Logger;
import com.talverex.privacyviewprotector.util.OnInventoryQueryListener;
import com.talverex.privacyviewprotector.util.Purchase;
import com.talverex.privacyviewprotector.util.Toaster;

/**
 * Handles the inventory query that SetupListener starts only for users not already marked premium.
 */
class InventoryListener implements OnInventoryQueryListener {

	final ProVersionActivity proActivity;

	InventoryListener(ProVersionActivity activity) {
		this.proActivity = activity;
	}

	@Override
	public void onQueryInventoryFinished(ErrorDetail result, Inventory inv) {
		Logger.debugWithTag("PROVERSIONACTIVITY", "Query inventory finished.");

		// Have we been disposed of in the meantime? If so, quit.
		if (proActivity.billingHelper == null) {
			return;
		}

		// Is it a failure?
		if (result.isFailure()) {
			// On failure the premium pref is left unchanged and the loading view stays as it is.
			Toaster.showMessageRes(R.string.premium_inventory_fai);
			return;
		}

		Logger.debugWithTag("PROVERSIONACTIVITY", "Query inventory was successful.");

		/*
		 * Check for items we own. Notice that for the purchase, we check the
		 * developer payload to see if it's correct! See isPayloadValid().
		 */

		Purchase purchase = inv.getPurchase("com.talverex.privacyviewprotector.pro");

		// Premium requires an owned pro SKU whose payload matches this device. Otherwise the pref
		// is reset to false, revoking a previous premium flag.
		boolean isPremium = (purchase != null && proActivity
				.isPayloadValid(purchase));
		Prefs.setPremium(isPremium);
		Logger.debugWithTag("PROVERSIONACTIVITY",
				"User is " + (isPremium ? "PREMIUM" : "NOT PREMIUM"));

		proActivity.refreshPremiumButton();// set text for submit button
		proActivity.setLoadingVisible(false);

		Logger.debugWithTag("PROVERSIONACTIVITY",
				"Initial inventory query finished; enabling main UI.");
	}
}
