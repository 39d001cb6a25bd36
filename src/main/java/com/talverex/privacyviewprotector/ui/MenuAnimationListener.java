package com.talverex.privacyviewprotector.ui;

import android.view.View;

import com.c.a.a;
import com.c.a.b;
import com.talverex.privacyviewprotector.util.Logger;

/**
 * Completion handler for closing the menu. It releases the toggle lock and hides the panel.
 */
class MenuAnimationListener implements b {

	final MainAcivity mainActivity;

	MenuAnimationListener(MainAcivity acivity) {
		this.mainActivity = acivity;
	}

	@Override
	public void a(a animation) {
		Logger.debug("Dong Menu Ket thuc");

		// Must be cleared here or toggleMenu ignores every later call.
		mainActivity.menuAnimating = false;
		mainActivity.menuPanel.setVisibility(View.GONE);
	}

	@Override
	public void b(a animation) {

	}

	@Override
	public void c(a animation) {

	}

	@Override
	public void d(a animation) {

	}
}
