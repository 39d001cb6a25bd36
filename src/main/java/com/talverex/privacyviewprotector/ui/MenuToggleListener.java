package com.talverex.privacyviewprotector.ui;

import android.view.View;

/**
 * Forwards panel clicks to toggleMenu.
 */
class MenuToggleListener implements View.OnClickListener {

	final MainAcivity mainActivity;

	MenuToggleListener(MainAcivity acivity) {
		this.mainActivity = acivity;
	}

	@Override
	public void onClick(View view) {
		mainActivity.toggleMenu();
	}
}
