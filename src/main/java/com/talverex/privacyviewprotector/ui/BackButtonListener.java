/*
 * Forwards a click to the add-trigger activity's onBackPressed, so a back button in the layout
 * acts like the system back key.
 */
package com.talverex.privacyviewprotector.ui;

import android.view.View;

class BackButtonListener implements View.OnClickListener {

    final AddTriggerAcivity activity;

    BackButtonListener(AddTriggerAcivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
