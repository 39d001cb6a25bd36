/*
 * Saves the picked spinner id as the filter style and refreshes the pager so FilterFragment pages
 * redraw with it. Style 1 draws only a color and no pattern, so the page indicator is hidden and
 * the pager disabled. Any other style shows and enables both.
 */
package com.talverex.privacyviewprotector.ui;

import android.view.View;
import android.widget.AdapterView;

import com.talverex.privacyviewprotector.Prefs;
import com.talverex.privacyviewprotector.util.Logger;

class StyleSelectListener implements AdapterView.OnItemSelectedListener {

    final MainAcivity activity;

    StyleSelectListener(MainAcivity activity){
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView parent, View view, int position, long id) {
        Logger.info("Selected Style + " + id);
        Prefs.setStyle((int)id);

        if (Prefs.getStyle() == 1) {
            activity.pageIndicator.setVisibility(View.INVISIBLE);
            activity.pager.setEnabled(false);
        } else {
            activity.pageIndicator.setVisibility(View.VISIBLE);
            activity.pager.setEnabled(true);
        }

        activity.pager.getAdapter().notifyDataSetChanged();
    }

    @Override
    public void onNothingSelected(AdapterView parent) {
    }
}
