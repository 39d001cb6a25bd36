/*
 * Polls the foreground app for FilterAutoService and reposts itself on the service's handler every
 * 500 ms until that service removes it.
 */
package com.talverex.privacyviewprotector.service;

import android.text.TextUtils;

import com.talverex.privacyviewprotector.FilterRule;
import com.talverex.privacyviewprotector.PlusApplication;

class ForegroundPoller implements Runnable {
	final FilterAutoService service;

	ForegroundPoller(FilterAutoService service) {
		this.service = service;
	}

	@Override
	public void run() {

		// While the screen is off no check is made, but the next poll is still scheduled.
		if (!PlusApplication.isScreenOff()) {

			service.currentPackage = service.activityManager.getRunningTasks(1).get(0).topActivity
					.getPackageName();

			FilterRule rule = FilterAutoService.findTrigger(service.currentPackage);
			if (rule != null) {
				service.applyTrigger(rule);
			} else {
				// No rule matches the front app, so a pending temporary rule has its saved state
				// restored.
				if (!TextUtils.isEmpty(service.pendingPackage)) {
					rule = FilterAutoService.findTrigger(service.pendingPackage);
					if (rule != null) {
						service.restoreState(rule);
					}
				} else {
					service.pendingPackage = "";
				}
			}
		}

		service.handler.postDelayed(this, 500);
	}

}
