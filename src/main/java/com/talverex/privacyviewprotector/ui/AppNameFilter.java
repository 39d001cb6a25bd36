/*
 * Narrows the add-trigger list to apps whose label starts with the typed text, ignoring case.
 * performFiltering builds a new list from AutoSettingActivity.installedApps. publishResults swaps
 * that list into the activity's appList and resets the AlphaInAnimationAdapter wrapping the list,
 * so the rows animate in again.
 */
package com.talverex.privacyviewprotector.ui;

import android.annotation.SuppressLint;
import android.widget.Filter;

import com.nhaarman.listviewanimations.swinginadapters.prepared.AlphaInAnimationAdapter;
import com.talverex.privacyviewprotector.AppInfo;

import java.util.ArrayList;
import java.util.List;

class AppNameFilter extends Filter {

    final AppListAdapter adapter;

    AppNameFilter(AppListAdapter adapter) {
        super();
        this.adapter = adapter;
    }

    @SuppressLint("DefaultLocale")
    @Override
    protected FilterResults performFiltering(CharSequence constraint) {
        FilterResults results = new FilterResults();
        List<AppInfo> appList = new ArrayList<AppInfo>();

        // This is a prefix match, not a substring match: "ca" matches "Calendar" and "Camera" but
        // not "Music cast".
        String keyword = constraint.toString().toLowerCase();

        for (int i = 0; i < AutoSettingActivity.installedApps.size(); i++) {
            AppInfo info = AutoSettingActivity.installedApps.get(i);
            if (info.getLabel().toLowerCase().startsWith(keyword)) {
                appList.add(info);
            }
        }

        results.count = appList.size();
        results.values = appList;

        return results;
    }

    @Override
    protected void publishResults(CharSequence constraint, FilterResults results) {
        // AppListAdapter reads appList directly, so this assignment is what changes the rows
        // shown.
        adapter.activity.appList = (List<AppInfo>) results.values;
        // The cast relies on the list view's adapter being the AlphaInAnimationAdapter that
        // SetupListViewRunnable installs.
        AlphaInAnimationAdapter wrapper = (AlphaInAnimationAdapter) adapter.activity.appListView.getAdapter();
        wrapper.reset();
        wrapper.notifyDataSetChanged();
    }
}
