/*
 * Keeps the filter overlay alive as a sticky service and coordinates it with FilterReceiver. On
 * create it registers a FilterReceiver for updateAction and broadcasts that action at once so the
 * overlay is drawn. Any later broadcast of updateAction repaints it from the current preferences.
 * The overlay ViewGroup is static, so it outlives a single service instance, and each lifecycle
 * method that removes the window also nulls it so the receiver knows to rebuild it.
 */
package com.talverex.privacyviewprotector.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.IBinder;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.talverex.privacyviewprotector.PlusApplication;
import com.talverex.privacyviewprotector.Prefs;
import com.talverex.privacyviewprotector.receiver.FilterReceiver;
import com.talverex.privacyviewprotector.util.DensityUtils;
import com.talverex.privacyviewprotector.util.Logger;

@SuppressWarnings("deprecation")
public class FilterService extends Service {

	private BroadcastReceiver filterReceiver;

	public static final String updateAction = PlusApplication.packageName
			+ ".ACTION_UPDATE_FILTER";
	private static ViewGroup overlayView;
	public static boolean running = false;

	WindowManager windowManager;

	public ViewGroup getOverlayView() {
		return overlayView;
	}

	public void createOverlayView() {
		overlayView = new LinearLayout(getApplicationContext());
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// The receiver is unregistered while the overlay is torn down and registered again before
		// the broadcast, so the repaint builds a new window sized to the new display metrics.
		unregisterReceiver(filterReceiver);
		if (overlayView != null) {
			DensityUtils.releaseImage((ImageView) getOverlayView().getChildAt(0));

			windowManager.removeView(overlayView);
			overlayView = null;
		}

		IntentFilter updateFilter = new IntentFilter(updateAction);

		registerReceiver(filterReceiver, updateFilter);
		sendBroadcast(new Intent(FilterService.updateAction));

		Logger.info("LOG_FILTERSERVICE", "FilterService onConfigurationChanged");
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onCreate() {
		super.onCreate();
		windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);

		Logger.debugWithTag("LOG_FILTERSERVICE", "---onCreate---" + overlayView);
		// A previous instance of the service may have left the static overlay attached to the
		// window; it is removed here before a new one is built.
		if (overlayView != null) {
			DensityUtils.releaseImage((ImageView) getOverlayView().getChildAt(0));
			overlayView.removeAllViews();
			windowManager.removeView(overlayView);

			Logger.debugWithTag("LOG_FILTERSERVICE", "---removeView---" + overlayView);
			overlayView = null;
		}

		filterReceiver = new FilterReceiver(this);
		IntentFilter updateFilter = new IntentFilter(FilterService.updateAction);
		registerReceiver(filterReceiver, updateFilter);
		sendBroadcast(new Intent(FilterService.updateAction));
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onDestroy() {
		running = false;
		Logger.debugWithTag("LOG_FILTERSERVICE", "---onDestroy---");

		if (filterReceiver != null) {
			unregisterReceiver(filterReceiver);
			filterReceiver = null;
		}
		if (overlayView != null) {
			DensityUtils.releaseImage((ImageView) getOverlayView().getChildAt(0));
			windowManager.removeView(overlayView);
			overlayView = null;
		}
		super.onDestroy();
		System.gc();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {

		running = true;

		// Notification modes 0 and 1 run the service in the foreground with the app's notification
		// under id 7641; other modes leave it in the background.
		if (Prefs.getNotificationMode() == 0 || Prefs.getNotificationMode() == 1) {
			startForeground(7641,
					PlusApplication.buildNotification(getApplicationContext()));
		}

		return START_STICKY;
	}
}
