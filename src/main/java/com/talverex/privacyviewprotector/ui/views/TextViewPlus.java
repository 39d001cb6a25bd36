/*
 * A TextView that applies a FontCache typeface from its FontPlus XML attribute, falling back to
 * "Roboto-Regular.ttf", and can draw a white triangle at its bottom edge. setupArrow creates the
 * paint and records the width and height; onDraw draws only once that paint exists, and regaining
 * window focus re-runs setupArrow so the triangle tracks the current size.
 */
package com.talverex.privacyviewprotector.ui.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.talverex.privacyviewprotector.R;
import com.talverex.privacyviewprotector.util.DensityUtils;
import com.talverex.privacyviewprotector.util.FontCache;

public class TextViewPlus extends TextView{
	private Paint paint;
	private Path path = new Path();
	/**
	 * Geometry captured by setupArrow from the view's size at call time; both stay 0 until then.
	 */
	int height = 0, centerX = 0; 
	final float arrowSize = DensityUtils.dpToPx(5);
	float baseY = 0;
	
	public TextViewPlus(Context context) {
		super(context);
	}
	public TextViewPlus(Context context, AttributeSet attrs) {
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
			array.recycle();
		} 
		else {
			Typeface typeface = FontCache.getTypeface("Roboto-Regular.ttf", context);
			if (typeface != null) {
				setTypeface(typeface);
			}
		}
	}
	/**
	 * Call after layout, because before it getWidth and getHeight return 0 and the triangle lands
	 * at the top-left corner. Example: a 200x48 px view gives centerX 100 and baseY 48.
	 */
	public void setupArrow(){
		paint = new Paint();
		paint.setStyle(Style.FILL_AND_STROKE);
		paint.setColor(Color.WHITE);
		height = this.getHeight();
		centerX = this.getWidth()/2;
		baseY = height - DensityUtils.dpToPx(0);
		invalidate();
	}
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// small upward-pointing triangle centered at the bottom edge
		if(paint != null){
		path.reset();
		path.moveTo(centerX, baseY - arrowSize);
		path.lineTo(centerX + DensityUtils.dpToPx(5), baseY);
		path.lineTo(centerX - DensityUtils.dpToPx(5), baseY);
		path.close();
		canvas.drawPath(path, paint);
		}
	}
	@Override
	public void onWindowFocusChanged(boolean hasWindowFocus) {
		super.onWindowFocusChanged(hasWindowFocus);
		if(hasWindowFocus){
			// Only an arrow already set up is rebuilt, so gaining focus alone never turns it on.
			if(paint != null){
				paint = null;
				setupArrow();
			}
		}
	}
}
