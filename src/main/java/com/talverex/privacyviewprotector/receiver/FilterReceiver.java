/*
 * Draws the privacy filter on screen each time a broadcast arrives. On the first call it asks
 * FilterService to create the shared overlay layout, puts one ImageView in it and adds the layout
 * to the window manager as a full-screen system overlay. Later calls reuse that child at index 0
 * after releasing its old image. It then reads mode, colour, style and transparency from Prefs and
 * paints the ImageView with a tiled pattern, a flat colour or both.
 */
package com.talverex.privacyviewprotector.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Shader.TileMode;
import android.graphics.drawable.BitmapDrawable;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;

import com.talverex.privacyviewprotector.Prefs;
import com.talverex.privacyviewprotector.service.FilterService;
import com.talverex.privacyviewprotector.util.DensityUtils;
import com.talverex.privacyviewprotector.util.Logger;

public class FilterReceiver extends BroadcastReceiver {

	private FilterService service;

	public FilterReceiver(FilterService service) {
		this.service = service;
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onReceive(Context context, Intent intent) {
		Logger.info("FilterReceiver", intent.getAction());

		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics displaymetrics = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(displaymetrics);

		ImageView imageView;
		// The overlay lives in a static field of FilterService, so null means no window is
		// attached; FilterService nulls it whenever it removes the window.
		if (service.getOverlayView() == null) {
			Logger.info("FilterReceiver", "Create ViewGroup");
			service.createOverlayView();

			imageView = new ImageView(context.getApplicationContext());

			imageView.setScaleType(ScaleType.FIT_XY);
			WindowManager.LayoutParams imageParams = new WindowManager.LayoutParams(
					WindowManager.LayoutParams.MATCH_PARENT,
					WindowManager.LayoutParams.MATCH_PARENT, 0, 0, 1);
			imageView.setLayoutParams(imageParams);

			// The window size is fixed here from the current display metrics, so a new size takes
			// effect only when the overlay is rebuilt.
			WindowManager.LayoutParams windowParams = new WindowManager.LayoutParams(
					displaymetrics.widthPixels, displaymetrics.heightPixels,
					WindowManager.LayoutParams.TYPE_SYSTEM_OVERLAY,
					WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
							| WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
							| WindowManager.LayoutParams.FLAG_SCALED
							| WindowManager.LayoutParams.FLAG_IGNORE_CHEEK_PRESSES,
					PixelFormat.TRANSPARENT);

			service.getOverlayView().addView(imageView, windowParams);

			wm.addView(service.getOverlayView(), windowParams);
		} else {
			imageView = (ImageView) service.getOverlayView().getChildAt(0);

			DensityUtils.releaseImage(imageView);
		}

		int index = Prefs.getMode();
		int r = Prefs.getRed();
		int g = Prefs.getGreen();
		int b = Prefs.getBlue();
		// Transparency is shifted by 10 and scaled by 255/100 with integer division: a setting of
		// 40 gives 50 * 255 / 100 = 127.
		int alpha = (Prefs.getTransparency() + 10) * 255 / 100;

		// Style 0 applies both layers, style 2 only the tiled pattern and style 1 only the colour;
		// the pattern is the image, drawn over the background colour.
		if (Prefs.getStyle() == 0 || Prefs.getStyle() == 2) {
			BitmapDrawable bmp = (BitmapDrawable) context
					.getApplicationContext().getResources()
					.getDrawable(Prefs.patternDrawables[index]);
			bmp.setTileModeX(TileMode.REPEAT);
			bmp.setTileModeY(TileMode.REPEAT);
			bmp.setAlpha(alpha);
			imageView.setImageDrawable(bmp);
		}

		if (Prefs.getStyle() == 0 || Prefs.getStyle() == 1) {
			imageView.setBackgroundColor(Color.argb(alpha, r, g, b));
		}

		System.gc();
	}
}
