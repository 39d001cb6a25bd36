/*
 * Opens a color picker seeded with the saved red, green and blue values at full opacity, and
 * stores it in the activity's colorPicker field. The chosen color is handled by
 * ColorPickerListener, which is given this listener.
 */
package com.talverex.privacyviewprotector.ui;

import android.graphics.Color;
import android.view.View;

import com.talverex.privacyviewprotector.Prefs;
import com.talverex.privacyviewprotector.R;
import com.talverex.privacyviewprotector.util.Toaster;
import net.margaritov.preference.colorpicker.ColorPickerDialog;

class ColorPickerClickListener implements View.OnClickListener {
    final MainAcivity activity;

    ColorPickerClickListener(MainAcivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        int color = Color.argb(255, Prefs.getRed(), Prefs.getGreen(), Prefs.getBlue());

        activity.colorPicker = new ColorPickerDialog(activity, color);
        // The starting color is built with alpha 255 and the alpha slider is hidden, leaving
        // opacity to the transparency setting that FilterFragment applies.
        activity.colorPicker.setAlphaSliderVisible(false);
        activity.colorPicker.setHexValueEnabled(true);
        activity.colorPicker.setOnColorChangedListener(new ColorPickerListener(this));
        activity.colorPicker.show();

        Toaster.showMessageRes(R.string.press_color_to_apply);
    }
}
