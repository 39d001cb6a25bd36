/*
 * Runs on the UI thread once the installed-app list is loaded. It hides the progress bar, points
 * appList at the shared installedApps list, and installs an AppListAdapter wrapped in the
 * AlphaInAnimationAdapter that AppNameFilter later casts to. The text watcher is attached last,
 * once the adapter it filters exists.
 */
package com.talverex.privacyviewprotector.ui;

import android.view.View;

import com.nhaarman.listviewanimations.swinginadapters.prepared.AlphaInAnimationAdapter;

class SetupListViewRunnable implements Runnable {

    final WaitForDataRunnable waitRunnable;

    SetupListViewRunnable(WaitForDataRunnable waitRunnable) {
        this.waitRunnable = waitRunnable;
    }

    @Override
    public void run() {
        waitRunnable.activity.progressBar.setVisibility(View.GONE);
        // appList starts as the same list object as installedApps; AppNameFilter later replaces it
        // with a new filtered list and leaves installedApps intact.
        waitRunnable.activity.appList = AutoSettingActivity.installedApps;
        waitRunnable.activity.appListAdapter = new AppListAdapter(waitRunnable.activity, waitRunnable.activity);
        AlphaInAnimationAdapter adapter = new AlphaInAnimationAdapter(waitRunnable.activity.appListAdapter);
        adapter.setAbsListView(waitRunnable.activity.appListView);
        waitRunnable.activity.appListView.setAdapter(adapter);
        waitRunnable.activity.filterInput.addTextChangedListener(new FilterTextWatcher(this));
    }
}
