/*
 * Saves the seek bar value as the transparency only when the finger lifts, not on every progress
 * change, then refreshes the pager so FilterFragment rebuilds its pages with the new alpha. The
 * toast adds 10 to match FilterFragment's (transparency + 10) percent, so progress 40 shows 50%.
 */
package com.talverex.privacyviewprotector.ui;

import android.widget.SeekBar;

import com.talverex.privacyviewprotector.Prefs;
import com.talverex.privacyviewprotector.util.Logger;
import com.talverex.privacyviewprotector.util.Toaster;

class TransparencySeekListener implements SeekBar.OnSeekBarChangeListener {

    final MainAcivity activity;

    TransparencySeekListener(MainAcivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        Logger.info("setTransparencyValue -> " + seekBar.getProgress() );
        Prefs.setTransparency(seekBar.getProgress());
        activity.pager.getAdapter().notifyDataSetChanged();

        Toaster.showMessage("Transparency " + (seekBar.getProgress() + 10) + "%");
    }
}
