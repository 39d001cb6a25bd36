/*
 * Shows short messages as toasts built from the custom toast layout, using an application context
 * stored by setContext, which must be called before any show method.
 */
package com.talverex.privacyviewprotector.util;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.talverex.privacyviewprotector.R;

public class Toaster {
	private static Context appContext;

	public static void setContext(Context app) {
		appContext = app;
	}

	public static void showMessage(String msg) {
		showMessageWithDuration(msg, Toast.LENGTH_SHORT);
	}

	public static void showMessageWithDuration(String msg, int duration) {
		View toast = LayoutInflater.from(appContext).inflate(
				R.layout.toast_layout, null);
		TextView text = (TextView) toast.findViewById(R.id.text);
		text.setText(msg);
		DisplayMetrics display = DensityUtils.getDisplayMetrics();

		Toast mToast = new Toast(appContext);
		// The toast is offset from the vertical centre by 40% of the screen height: on a 1920 px
		// tall display that is 768 px.
		mToast.setGravity(Gravity.CENTER_VERTICAL, 0,
				(int) (display.heightPixels * 0.4f));
		mToast.setDuration(duration);
		mToast.setView(toast);

		mToast.show();

	}

	public static void showMessageRes(int resId) {
		Toaster.showMessageWithDuration(
				Toaster.appContext.getString(resId), Toast.LENGTH_SHORT);
	}
}
