/*
 * On a tap, opens a market: search for one publisher's apps, started through the activity it
 * holds.
 */
package com.talverex.privacyviewprotector.ui;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * Opens the store's list of the maker's apps.
 */
class MoreAppsClickListener implements View.OnClickListener {

	final MainAcivity mainActivity;

	MoreAppsClickListener(MainAcivity acivity) {
		this.mainActivity = acivity;
	}

	@Override
	public void onClick(View view) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:Talverex"));
		mainActivity.startActivity(intent);
	}
}
