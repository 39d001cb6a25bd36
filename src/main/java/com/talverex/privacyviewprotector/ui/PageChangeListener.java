package com.talverex.privacyviewprotector.ui;

import android.support.v4.view.ViewPager;

import com.talverex.privacyviewprotector.Prefs;
import com.talverex.privacyviewprotector.util.Logger;

/**
 * Stores the selected page as the mode, mirroring how onCreate restores the mode as a page index.
 */
class PageChangeListener implements ViewPager.OnPageChangeListener {

	final MainAcivity mainActivity;

	PageChangeListener(MainAcivity acivity) {
		this.mainActivity = acivity;
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		Logger.debug("mPager onPageSelected -> " + position);
		// Every selection is saved immediately, including the one made when onCreate sets the
		// current item.
		Prefs.setMode(position);
	}
}
