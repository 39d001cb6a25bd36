/*
 * Polls every 500 ms until the static installedApps list is set, then hands off to
 * SetupListViewRunnable on the UI thread. It must run off the UI thread, since the loop sleeps; an
 * interrupt is printed and polling continues.
 */
package com.talverex.privacyviewprotector.ui;

class WaitForDataRunnable implements Runnable {

    final AddTriggerAcivity activity;

    WaitForDataRunnable(AddTriggerAcivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Chờ nạp dữ liệu xong
        while (AutoSettingActivity.installedApps == null) {
            try {
                Thread.sleep(500);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        activity.runOnUiThread(new SetupListViewRunnable(this));
    }
}
