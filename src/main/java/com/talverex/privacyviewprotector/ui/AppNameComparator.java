/*
 * Orders AppInfo objects by label with String.compareTo, which is case-sensitive, so "Zoom" sorts
 * before "alarm" because uppercase letters come first.
 */
package com.talverex.privacyviewprotector.ui;

import com.talverex.privacyviewprotector.AppInfo;

import java.util.Comparator;

class AppNameComparator implements Comparator {

    final AutoSettingActivity activity;

    AppNameComparator(AutoSettingActivity activity){
        this.activity = activity;
    }

    public int compareApps(final AppInfo a, final AppInfo b) {
        return a.getLabel().compareTo(b.getLabel());
    }

    @Override
    public int compare(Object o, Object o1) {
        return compareApps((AppInfo)o, (AppInfo)o1);
    }

}
