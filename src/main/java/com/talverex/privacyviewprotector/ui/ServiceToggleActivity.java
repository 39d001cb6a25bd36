/*
 * Activity that keeps FilterService off while the app's screens are visible. onResume marks the
 * app as foreground and stops the service. onPause marks it as background and starts or stops the
 * service according to Prefs.isFilterEnabled(). Phones are locked to portrait; tablets keep any
 * orientation.
 */
package com.talverex.privacyviewprotector.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;

import com.talverex.privacyviewprotector.Prefs;
import com.talverex.privacyviewprotector.service.FilterService;
import com.talverex.privacyviewprotector.util.DensityUtils;

public class ServiceToggleActivity extends Activity {
	/**
	 * When true, onPause leaves both the foreground flag and the service as they are; onResume
	 * does not check it.
	 */
	boolean skipServiceControl = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		if (!DensityUtils.isTablet()) {
		    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (!skipServiceControl) {
			Prefs.setAppInForeground(false);
			if (!Prefs.isFilterEnabled()) {
				Intent intent = new Intent(getApplicationContext(), FilterService.class);
				getApplicationContext().stopService(intent);
			} else {
				Intent intent = new Intent(getApplicationContext(), FilterService.class);
				getApplicationContext().startService(intent);
			}
		}		
	}

	@Override
	protected void onResume() {
		super.onResume();
		Prefs.setAppInForeground(true);

		Intent intent = new Intent(getApplicationContext(), FilterService.class);
		getApplicationContext().stopService(intent);
	}

}
