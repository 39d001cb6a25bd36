package com.talverex.privacyviewprotector.ui;

import android.view.View;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.Animator.AnimatorListener;
import com.talverex.privacyviewprotector.util.Logger;

/**
 * Completion handler for closing the menu. It releases the toggle lock and hides the panel.
 */
class MenuCloseListener implements AnimatorListener {

	final MainAcivity mainActivity;

	MenuCloseListener(MainAcivity acivity) {
		this.mainActivity = acivity;
	}

	@Override
	public void onAnimationEnd(Animator animation) {
		Logger.debug("Dong Menu Ket thuc");

		// Must be cleared here or toggleMenu ignores every later call.
		mainActivity.menuAnimating = false;
		// The panel is hidden only after the slide finishes, so it stays visible while it animates
		// out.
		mainActivity.menuPanel.setVisibility(View.GONE);
	}

	@Override
	public void onAnimationStart(Animator animation) {

	}

	/**
	 * A cancel is followed by onAnimationEnd, which clears the flag and hides the panel, so
	 * nothing is needed here.
	 */
	@Override
	public void onAnimationCancel(Animator animation) {

	}

	@Override
	public void onAnimationRepeat(Animator animation) {

	}
}
