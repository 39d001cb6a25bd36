package com.talverex.privacyviewprotector.ui;

import com.talverex.privacyviewprotector.AppInfo;
import com.talverex.privacyviewprotector.PlusApplication;

import java.util.ArrayList;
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
        // The list is sorted before it is published, so a waiting thread never sees it unsorted.
        ArrayList<AppInfo> apps = PlusApplication.getInstalledApps(activity, true);
        Collections.sort(apps, new AppNameComparator(activity));
        AutoSettingActivity.installedApps = apps;
    }
}
