/*
 * Negative button of AppItemClickListener's trigger-limit dialog: it only dismisses the dialog and
 * leaves the stored triggers unchanged; triggerListener is stored but not read.
 */
package com.talverex.privacyviewprotector.ui;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {

    final AppItemClickListener triggerListener;

    DismissDialogListener(AppItemClickListener triggerListener) {
        this.triggerListener = triggerListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
