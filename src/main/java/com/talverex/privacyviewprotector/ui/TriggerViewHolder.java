/*
 * Holds the icon, title and subtitle views of one trigger row, so TriggerListAdapter looks them up
 * once per inflated row and reuses them when the row is recycled.
 */
package com.talverex.privacyviewprotector.ui;

import android.widget.ImageView;

import com.talverex.privacyviewprotector.ui.views.TextViewPlus;

class TriggerViewHolder {

    final TriggerListAdapter adapter;

    TriggerViewHolder(TriggerListAdapter triggerListAdapter) {
        adapter = triggerListAdapter;
    }

    ImageView icon;
    TextViewPlus title;
    TextViewPlus subtitle;
}
