/*
 * Positive button of the trigger-limit dialog: it dismisses the dialog and opens
 * ProVersionActivity. Its only way to a Context is through triggerListener.adapter.activity.
 */
package com.talverex.privacyviewprotector.ui;

import android.content.DialogInterface;
import android.content.Intent;

class UpgradeDialogListener implements DialogInterface.OnClickListener {

    final AppItemClickListener triggerListener;

    UpgradeDialogListener(AppItemClickListener triggerListener) {
        this.triggerListener = triggerListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        Intent intent = new Intent(triggerListener.adapter.activity, ProVersionActivity.class);
        triggerListener.adapter.activity.startActivity(intent);
    }
}
