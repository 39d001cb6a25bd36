/*
 * Swipe-to-dismiss callback for the stored trigger list. For each dismissed position it toasts the
 * rule's app name and removes the rule from Prefs.getTriggers(). It then saves the list once and
 * refreshes the SwipeDismissAdapter, so TriggerListAdapter, which reads the same Prefs list,
 * redraws.
 */
package com.talverex.privacyviewprotector.ui;

import android.widget.AbsListView;

import com.nhaarman.listviewanimations.itemmanipulation.OnDismissCallback;
import com.nhaarman.listviewanimations.itemmanipulation.swipedismiss.SwipeDismissAdapter;
import com.talverex.privacyviewprotector.FilterRule;
import com.talverex.privacyviewprotector.Prefs;
import com.talverex.privacyviewprotector.R;
import com.talverex.privacyviewprotector.util.Toaster;

class TriggerDeleteListener implements OnDismissCallback {

    final AutoSettingActivity activity;

    TriggerDeleteListener(AutoSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(AbsListView listView, int[] positions) {
        // The list reports positions highest first, so a removal never shifts an index still to
        // come.
        for (int i : positions) {
            // The rule is read before its removal below, since getTriggerAt and remove index the
            // same list.
            FilterRule trigger = activity.triggerAdapter.getTriggerAt(i);
            Toaster.showMessage(activity.getString(R.string.trigger_delete, trigger.getAppName()));
            Prefs.getTriggers().remove(i);
        }
        // Saving once after the loop writes all removals together instead of once per position.
        Prefs.saveTriggers();

        SwipeDismissAdapter wrapper = (SwipeDismissAdapter) activity.triggerListView.getAdapter();
        wrapper.notifyDataSetChanged();
    }
}
