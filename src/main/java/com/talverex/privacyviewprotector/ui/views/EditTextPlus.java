/*
 * An EditText that, when inflated from XML, sets its typeface through FontCache: the name in the
 * first FontPlus attribute, else "Roboto-Regular.ttf". A null typeface from the cache keeps the
 * default font, and the context-only constructor applies no font.
 */
package com.talverex.privacyviewprotector.ui.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.EditText;

import com.talverex.privacyviewprotector.R;
import com.talverex.privacyviewprotector.util.FontCache;

public class EditTextPlus extends EditText {

	public EditTextPlus(Context context) {
		super(context);
	}
	
	public EditTextPlus(Context context, AttributeSet attrs) {
		super(context, attrs);
		final TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.FontPlus);
		if (array != null) {
			final String fontName = array.getString(0);
			if (fontName != null) {
				Typeface typeface = FontCache.getTypeface(fontName, context);
				if (typeface != null) {
					setTypeface(typeface);
				}                     
			} else {
				Typeface typeface = FontCache.getTypeface("Roboto-Regular.ttf", context);
				if (typeface != null) {
					setTypeface(typeface);
				}
			}
			// Recycled only after the font name has been read from it.
			array.recycle();
		} 
		else {
			Typeface typeface = FontCache.getTypeface("Roboto-Regular.ttf", context);
			if (typeface != null) {
				setTypeface(typeface);
			}
		}
	}
}
