/*
 * Holds the icon, title and subtitle views of one app row, so AppListAdapter looks them up once
 * per inflated row and reuses them when the row is recycled.
 */
package com.talverex.privacyviewprotector.ui;

import android.widget.ImageView;

import com.talverex.privacyviewprotector.ui.views.TextViewPlus;

class AppViewHolder {

    final AppListAdapter adapter;

    AppViewHolder(AppListAdapter appListAdapter) {
        adapter = appListAdapter;
    }

    ImageView icon;
    TextViewPlus title;
    TextViewPlus subtitle;
}
