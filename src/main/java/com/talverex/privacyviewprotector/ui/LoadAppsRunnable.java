package com.talverex.privacyviewprotector.ui;

import com.talverex.privacyviewprotector.PlusApplication;

import java.util.Collections;

/**
 * Loads installed apps into the shared static list and sorts it by label; other threads poll for
 * this list to become non-null.
 */
class LoadAppsRunnable implements Runnable {
    final AutoSettingActivity activity;

    LoadAppsRunnable(AutoSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // The list is published before it is sorted, so a waiting thread may see it unsorted.
        AutoSettingActivity.triggers = PlusApplication.getInstalledApps(activity, true);
        Collections.sort(AutoSettingActivity.triggers, new AppNameComparator(activity));
    }
}
