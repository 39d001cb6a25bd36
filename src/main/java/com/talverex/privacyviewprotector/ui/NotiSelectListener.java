package com.talverex.privacyviewprotector.ui;

import android.view.View;
import android.widget.AdapterView;

import com.talverex.privacyviewprotector.PlusApplication;
import com.talverex.privacyviewprotector.Prefs;
import com.talverex.privacyviewprotector.util.Logger;

/**
 * Spinner listener that saves the selected item's id, cast from long to int, as the notification
 * mode. It then has PlusApplication rebuild the notification through the application context, so
 * the change shows at once.
 */
class NotiSelectListener implements AdapterView.OnItemSelectedListener {

    final MainAcivity activity;

    NotiSelectListener(MainAcivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView parent, View view, int position, long id) {
        Logger.info("Selected Noti + " + id);
        Prefs.setNotificationMode((int)id);

        PlusApplication.updateNotification(activity.getApplicationContext());
    }

    @Override
    public void onNothingSelected(AdapterView parent) {
    }
}
