/*
 * Marks the app as foreground and stops FilterService through the application context, the same
 * steps ServiceToggleActivity.onResume takes, wrapped as a Runnable for MainAcivity.
 */
package com.talverex.privacyviewprotector.ui;

import android.content.Intent;

import com.talverex.privacyviewprotector.Prefs;
import com.talverex.privacyviewprotector.service.FilterService;

class StopServiceRunnable implements Runnable {

    final MainAcivity activity;

    StopServiceRunnable(MainAcivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Stop filder service
        Prefs.setAppInForeground(true);
        Intent intent = new Intent(activity.getApplicationContext(), FilterService.class);
        activity.getApplicationContext().stopService(intent);

    }
}
