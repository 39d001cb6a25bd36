/*
 * Handles a tap on an app row in the add-trigger list. It saves a FilterRule for the tapped app
 * with the mode spinner's selected id, then closes the activity with RESULT_OK. When
 * Prefs.isPremium() is false and three or more triggers are already stored, it adds nothing and
 * shows a dialog instead. That dialog's buttons get UpgradeDialogListener and
 * DismissDialogListener, and each is passed this listener so it can reach the activity through
 * adapter.
 */
package com.talverex.privacyviewprotector.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;

import com.talverex.privacyviewprotector.AppInfo;
import com.talverex.privacyviewprotector.FilterRule;
import com.talverex.privacyviewprotector.Prefs;
import com.talverex.privacyviewprotector.R;
import com.talverex.privacyviewprotector.util.Logger;
import com.talverex.privacyviewprotector.util.Toaster;

class AppItemClickListener implements View.OnClickListener {

    /**
     * Package-visible so the dialog listeners built below can reach adapter.activity through it.
     */
    final AppListAdapter adapter;
    private final AppInfo app;

    AppItemClickListener(AppListAdapter adapter, AppInfo app) {
        super();
        this.adapter = adapter;
        this.app = app;

    }

    @Override
    public void onClick(View v) {
        // Premium users get no cap on how many triggers are stored.
        if (Prefs.isPremium()) {
            Toaster.showMessage(adapter.activity.getString(R.string.trigger_on) + " " + app.getLabel());
            Logger.debug("Trigger on " + app.getLabel() + "\nPackage:" + app.getPackageName() + "\nMode:" + (int) adapter.activity.modeSpinner.getSelectedItemId());

            FilterRule rule = new FilterRule(app.getPackageName(), app.getLabel(),
                    (int) adapter.activity.modeSpinner.getSelectedItemId());
            // The stored mode is the spinner's item id cast to int, the same value written to the
            // log above.
            Prefs.addTrigger(rule);


            adapter.activity.setResult(Activity.RESULT_OK);
            adapter.activity.finish();
        } else {
            // Non-premium cap: with 3 triggers stored the dialog shows and nothing is added; with
            // 2 stored, a third is added and the count reaches the cap.
            if (Prefs.getTriggers().size() >= 3) {
                AlertDialog.Builder builder = new AlertDialog.Builder(adapter.activity);
                builder.setTitle(R.string.premium_dialog_trigger_max_title);
                // The limit 3 is passed as the format argument of the message string.
                builder.setMessage(adapter.activity.getString(R.string.premium_dialog_trigger_max, 3));
                builder.setPositiveButton(R.string.learn, new UpgradeDialogListener(this));
                builder.setNegativeButton(R.string.cancel, new DismissDialogListener(this));
                builder.create().show();
            } else {
                Toaster.showMessage(adapter.activity.getString(R.string.trigger_on) + " " + app.getLabel());
                Logger.debug("Trigger on " + app.getLabel() + "\nPackage:" + app.getPackageName() + "\nMode:" + (int) adapter.activity.modeSpinner.getSelectedItemId());

                FilterRule rule = new FilterRule(app.getPackageName(), app.getLabel(),
                        (int) adapter.activity.modeSpinner.getSelectedItemId());
                Prefs.addTrigger(rule);


                // Set before finish(), so the flag already holds when the closing activity is
                // paused.
                adapter.activity.skipServiceControl = true;
                adapter.activity.setResult(Activity.RESULT_OK);
                adapter.activity.finish();
            }
        }
    }
}
