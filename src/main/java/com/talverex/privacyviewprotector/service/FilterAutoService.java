/*
 * Switches the filter automatically by per-app rules, while ForegroundPoller checks the foreground
 * app every 500 ms on this service's handler. The poller stores the top package in currentPackage,
 * looks up its rule with findTrigger and calls applyTrigger, or calls restoreState once a
 * temporary rule's app has left the front. pendingPackage and previousState carry the temporary
 * state between those calls.
 */
package com.talverex.privacyviewprotector.service;

import android.app.ActivityManager;
import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;

import com.talverex.privacyviewprotector.FilterRule;
import com.talverex.privacyviewprotector.PlusApplication;
import com.talverex.privacyviewprotector.Prefs;

public class FilterAutoService extends Service {
	Handler handler = new Handler();
	String currentPackage = "";
	String pendingPackage = "";
	ActivityManager activityManager;
	private boolean previousState = false;
	private Runnable pollTask;

	/**
	 * Linear scan of the saved rules; returns the first rule whose package matches, or null when
	 * none does.
	 */
	public static FilterRule findTrigger(String packageName) {
		for (int i = 0; i < Prefs.getTriggers().size(); i++) {
			FilterRule r = Prefs.getTriggers().get(i);
			if (r.getPackageName().equals(packageName))
				return r;
		}
		return null;
	}

	void restoreState(FilterRule r) {
		Prefs.setFilterEnabled(previousState);
		PlusApplication.updateService(getApplicationContext());
		pendingPackage = "";
	}

	final void applyTrigger(FilterRule r) {
		switch (r.getMode()) {
		// State is saved only when no temporary rule is pending, so the original state survives a
		// move between rule apps: filter off, app A (mode 0) saves false and turns it on, app B
		// (mode 1) turns it off without saving, and leaving B restores false.
		case 0:
			// on while the app is in front, previous state restored afterwards
			if (TextUtils.isEmpty(pendingPackage))
				previousState = Prefs.isFilterEnabled();
			pendingPackage = currentPackage;
			// This runs on every poll while the app stays in front, so the service is updated only
			// when the state actually changes.
			if (!Prefs.isFilterEnabled()) {
				Prefs.setFilterEnabled(true);
				PlusApplication.updateService(getApplicationContext());
			}
			break;
		case 1:
			// off while the app is in front, previous state restored afterwards
			if (TextUtils.isEmpty(pendingPackage))
				previousState = Prefs.isFilterEnabled();
			pendingPackage = currentPackage;
			if (Prefs.isFilterEnabled()) {
				Prefs.setFilterEnabled(false);
				PlusApplication.updateService(getApplicationContext());
			}
			break;
		case 2:
			// switch on and keep it on
			pendingPackage = "";
			if (!Prefs.isFilterEnabled()) {
				Prefs.setFilterEnabled(true);
				PlusApplication.updateService(getApplicationContext());
			}
			break;
		case 3:
			// switch off and keep it off
			pendingPackage = "";
			if (Prefs.isFilterEnabled()) {
				Prefs.setFilterEnabled(false);
				PlusApplication.updateService(getApplicationContext());
			}
			break;
		default:
			break;
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();

		activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
		pollTask = new ForegroundPoller(this);
		handler.post(pollTask);
	}

	@Override
	public void onDestroy() {
		// Removing the callback stops the poller, which otherwise reposts itself indefinitely.
		if (handler != null)
			handler.removeCallbacks(pollTask);
		super.onDestroy();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return START_STICKY;
	}
}
