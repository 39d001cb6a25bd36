package com.talverex.privacyviewprotector.ui;

import android.graphics.Color;

import com.talverex.privacyviewprotector.Prefs;
import net.margaritov.preference.colorpicker.ColorPickerDialog;

/**
 * Saves the chosen color as separate red, green and blue prefs, dropping alpha.
 */
class ColorPickerListener implements ColorPickerDialog.OnColorChangedListener {
	final ColorPickerClickListener owner;

	ColorPickerListener(ColorPickerClickListener owner) {
		this.owner = owner;
	}

	@Override
	public void onColorChanged(int value) {
		owner.activity.colorView.setBackgroundColor(value);

		int r = Color.red(value);
		int g = Color.green(value);
		int b = Color.blue(value);

		Prefs.setRed(r);
		Prefs.setGreen(g);
		Prefs.setBlue(b);

		// Refreshes the pages so their previews show the new color.
		owner.activity.pager.getAdapter().notifyDataSetChanged();

	}
}
