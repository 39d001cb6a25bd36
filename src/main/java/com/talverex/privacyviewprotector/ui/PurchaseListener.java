package com.talverex.privacyviewprotector.ui;

import com.talverex.privacyviewprotector.R;
import com.talverex.privacyviewprotector.Prefs;
import com.talverex.privacyviewprotector.util.ErrorDetail;
import com.talverex.privacyviewprotector.util.Logger;
import com.talverex.privacyviewprotector.util.OnPurchaseFinishedListener;
import com.talverex.privacyviewprotector.util.Purchase;
import com.talverex.privacyviewprotector.util.Toaster;

/**
 * Handles the result of the purchase flow started by UpgradeClickListener.
 */
class PurchaseListener implements OnPurchaseFinishedListener {

	final ProVersionActivity proActivity;

	PurchaseListener(ProVersionActivity activity) {
		this.proActivity = activity;
	}

	@Override
	public void onPurchaseFinished(ErrorDetail result, Purchase purchase) {
		Logger.debugWithTag("PROVERSIONACTIVITY", "Purchase finished: " + result
				+ ", purchase: " + purchase);

		// if we were disposed of in the meantime, quit.
		if (proActivity.billingHelper == null) {
			return;
		}

		if (result.isFailure()) {
			// A response of -1005 gets the cancel message. Any other failure shows the helper's
			// own message.
			if (result.getResponse() == -1005) {
				Toaster.showMessageRes(R.string.premium_cancel);
			} else {
				Toaster.showMessage(result.getMessage());
			}
			proActivity.setLoadingVisible(false);
			return;
		}

		// A purchase with a mismatched payload is not granted, even when billing reports success.
		if (!proActivity.isPayloadValid(purchase)) {
			Toaster.showMessageRes(R.string.premium_verification_failed);
			proActivity.setLoadingVisible(false);
			return;
		}

		Logger.debugWithTag("PROVERSIONACTIVITY", "Purchase successful.");

		// Premium is granted only for the pro SKU. For any other SKU the loading view is left
		// visible.
		if (purchase.getSku().equals("com.talverex.privacyviewprotector.pro")) {
			// bought "/pro" option. This is the only purchase
			// possible.
			Logger.debugWithTag("PROVERSIONACTIVITY",
					"Purchase is premium upgrade. Congratulating user.");
			Toaster.showMessageRes(R.string.premium_upgraded);
			Prefs.setPremium(true);
			proActivity.refreshPremiumButton();
			proActivity.setLoadingVisible(false);
		}
	}
}
