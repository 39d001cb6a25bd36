package com.talverex.privacyviewprotector.ui;

import android.content.Intent;
import android.view.View;

/**
 * Opens AutoSettingActivity without a transition animation.
 */
class SettingsClickListener implements View.OnClickListener {

	final MainAcivity mainActivity;

	SettingsClickListener(MainAcivity acivity) {
		this.mainActivity = acivity;
	}

	@Override
	public void onClick(View view) {
		Intent intent = new Intent(mainActivity, AutoSettingActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		mainActivity.startActivity(intent);
	}
}
