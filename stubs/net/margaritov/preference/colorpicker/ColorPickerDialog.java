/*
 * Offers only a hex text field and an OK button, unlike the library's dialog, which also shows a
 * graphical picker; an unparsable entry flags the field and leaves the dialog open.
 */
package net.margaritov.preference.colorpicker;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * Stand-in for the colour picker library's dialog: a hex field and an OK button. OK reports the
 * typed colour to the listener, opaque while the alpha slider is off, and closes the dialog.
 */
public class ColorPickerDialog extends Dialog implements View.OnClickListener {

    public interface OnColorChangedListener {
        void onColorChanged(int color);
    }

    private final EditText hexField;
    private boolean alphaSliderVisible = false;
    private OnColorChangedListener listener;

    public ColorPickerDialog(Context context, int initialColor) {
        super(context);
        setTitle("Colour");
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        hexField = new EditText(context);
        hexField.setText(String.format("#%08X", initialColor));
        layout.addView(hexField);
        Button ok = new Button(context);
        ok.setText(android.R.string.ok);
        ok.setOnClickListener(this);
        layout.addView(ok);
        setContentView(layout);
    }

    public void setAlphaSliderVisible(boolean visible) {
        alphaSliderVisible = visible;
    }

    public void setHexValueEnabled(boolean enabled) {
        hexField.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

    public void setOnColorChangedListener(OnColorChangedListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        int color;
        try {
            color = Color.parseColor(hexField.getText().toString().trim());
        } catch (IllegalArgumentException | StringIndexOutOfBoundsException e) {
            hexField.setError("#RRGGBB");
            return;
        }
        if (!alphaSliderVisible) {
            color |= 0xFF000000;
        }
        if (listener != null) {
            listener.onColorChanged(color);
        }
        dismiss();
    }
}
