package com.talverex.privacyviewprotector.ui;

import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.Spinner;

import com.nineoldandroids.animation.ObjectAnimator;
import com.google.android.gms.ads.AdView;
import com.talverex.privacyviewprotector.PlusApplication;
import com.talverex.privacyviewprotector.Prefs;
import com.talverex.privacyviewprotector.R;
import com.talverex.privacyviewprotector.adapter.SectionsPagerAdapter;
import com.talverex.privacyviewprotector.util.DensityUtils;
import com.talverex.privacyviewprotector.util.Logger;
import com.talverex.privacyviewprotector.ui.views.TextViewPlus;
import com.viewpagerindicator.CirclePageIndicator;
import net.margaritov.preference.colorpicker.ColorPickerDialog;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Main screen. It mirrors the stored filter, mode, notification, style, transparency and color
 * settings, and writes changes back through its listeners.
 */
public class MainAcivity extends FragmentActivity {

	ViewPager pager;
	CirclePageIndicator pageIndicator;
	RadioButton radioActiveOn, radioActiveOff;
	LinearLayout menuPanel, previewPanel, slideMenuPanel;
	View colorView;
	ColorPickerDialog colorPicker;
	private AdView adView;
	/**
	 * menuOpen flips as soon as a slide starts. menuAnimating blocks a second toggle until the
	 * closing listener clears it.
	 */
	boolean menuOpen = false;
	boolean menuAnimating = false;
	private TextViewPlus upgradeText;
	private Spinner notificationSpinner, styleSpinner;
	private SeekBar transparencySeekBar;

	private SectionsPagerAdapter pagerAdapter;
	private ActiveStatusReceiver activeReceiver = new ActiveStatusReceiver(this);

	/**
	 * Ignores calls while a slide is running, so repeated menu-key or click events cannot stack.
	 * Both directions use the same 250 dp offset, so closing exactly reverses opening.
	 */
	void toggleMenu() {
		if (menuAnimating)
			return;

		if (menuOpen) {
			Logger.debug("Dong Menu");
			menuAnimating = true;
			// The state is set before the slide starts, so a new toggle after completion goes the
			// other way even if the listener has not hidden the panel yet.
			menuOpen = false;

			ObjectAnimator animation = ObjectAnimator.ofFloat(slideMenuPanel, "translationX", 0f,
					-DensityUtils.dpToPx(250.0f));
			animation.setDuration(500);
			animation.addListener(new MenuCloseListener(this));
			animation.start();

		} else {
			Logger.debug("Mo Menu");
			menuAnimating = true;
			menuOpen = true;
			ObjectAnimator animation = ObjectAnimator.ofFloat(slideMenuPanel, "translationX",
					-DensityUtils.dpToPx(250.0f), 0.0f);
			animation.setDuration(500);
			animation.addListener(new MenuOpenListener(this));
			animation.start();
		}
	}

	/**
	 * Shows the preview panel above everything else, then hands it to HideOverlayAnimatorListener
	 * once the fade from 1 to 0 alpha has run.
	 */
	private void fadeOutPreview() {
		previewPanel.setVisibility(View.VISIBLE);
		previewPanel.bringToFront();

		ObjectAnimator animation = ObjectAnimator.ofFloat(previewPanel, "alpha", 1.0f, 0.0f);
		animation.setDuration(1000);
		animation.setStartDelay(5000);
		animation.addListener(new HideOverlayAnimatorListener(this));
		animation.start();
	}

	@Override
	public void onBackPressed() {
		finish();
	}

	public void onBannerProClicked(View v) {
		Intent intent = new Intent(this, ProVersionActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must run before super.onCreate and setContentView so the window flags apply to the first
		// layout.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			getWindow().setFlags(
					WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
					WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
		}
		// Phones are kept in portrait. Tablets may rotate.
		if (!DensityUtils.isTablet()) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);// Nen
																				// lock
		}

		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_fullscreen);

		pager = (ViewPager) findViewById(R.id.pager);
		pageIndicator = (CirclePageIndicator) findViewById(R.id.indicator);
		notificationSpinner = (Spinner) findViewById(R.id.spinner_noti);
		styleSpinner = (Spinner) findViewById(R.id.spinner_style);
		transparencySeekBar = (SeekBar) findViewById(R.id.seekBarTrans);
		colorView = findViewById(R.id.viewColor);
		radioActiveOn = (RadioButton) findViewById(R.id.radio_Active_On);
		radioActiveOff = (RadioButton) findViewById(R.id.radio_Active_OFF);
		upgradeText = (TextViewPlus) findViewById(R.id.txtUpPro);
		previewPanel = (LinearLayout) findViewById(R.id.preview);
		adView = (AdView) findViewById(R.id.adView);
		menuPanel = (LinearLayout) findViewById(R.id.panelMenu);
		slideMenuPanel = (LinearLayout) findViewById(R.id.panelMenuSlide);

		// Update Filter Active
		radioActiveOn.setEnabled(false);
		radioActiveOff.setEnabled(false);
		if (Prefs.isFilterEnabled()) {
			radioActiveOn.setChecked(true);
		} else {
			radioActiveOff.setChecked(true);
		}

		radioActiveOn.setEnabled(true);
		radioActiveOff.setEnabled(true);

		// Mode
		pagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());
		pager.setAdapter(pagerAdapter);

		pageIndicator.setViewPager(pager);
		// The stored mode is used directly as a page index, so mode values must match the
		// adapter's page order.
		pageIndicator.setCurrentItem(Prefs.getMode());
		pageIndicator.setFillColor(Color.parseColor("#049372"));

		// Notification Options
		ArrayAdapter<CharSequence> notiAdapter = ArrayAdapter
				.createFromResource(this, R.array.notification_array,
						R.layout.simple_spinner_item);
		notiAdapter
				.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
		notificationSpinner.setAdapter(notiAdapter);
		// The stored option is a position in R.array.notification_array, so the array order must
		// stay stable.
		notificationSpinner.setSelection(Prefs.getNotificationMode());
		notificationSpinner.setOnItemSelectedListener(new NotiSelectListener(
				this));

		// Style Options
		ArrayAdapter<CharSequence> styleAdapter = ArrayAdapter
				.createFromResource(this, R.array.style_array,
						R.layout.simple_spinner_item);
		styleAdapter
				.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
		styleSpinner.setAdapter(styleAdapter);
		// The stored style is a position in R.array.style_array.
		styleSpinner.setSelection(Prefs.getStyle());
		styleSpinner.setOnItemSelectedListener(new StyleSelectListener(this));

		// Transparency Options
		transparencySeekBar.setProgress(Prefs.getTransparency());
		transparencySeekBar
				.setOnSeekBarChangeListener(new TransparencySeekListener(this));

		// Color Options
		int color = Color.argb(255, Prefs.getRed(), Prefs.getGreen(), Prefs.getBlue());
		colorView.setBackgroundColor(color);
		colorView.setOnClickListener(new ColorPickerClickListener(this));

		pageIndicator.setOnPageChangeListener(new PageChangeListener(this));
		// Runs after the settings are applied, so the preview shows the current configuration.
		fadeOutPreview();

		findViewById(R.id.viewSettingTrigger).setOnClickListener(
				new SettingsClickListener(this));
		findViewById(R.id.viewMoreApp).setOnClickListener(
				new MoreAppsClickListener(this));
		menuPanel.setOnClickListener(new MenuToggleListener(this));

		// register receiver
		registerReceiver(activeReceiver, new IntentFilter(PlusApplication.actionUpdateActive));

	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(activeReceiver);

		pagerAdapter.clearCache();
		DensityUtils.unbindDrawables(this, R.id.root);

		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			toggleMenu();
		}
		return super.onKeyDown(keyCode, event);
	}

	public void onMenuClicked(View v) {
		toggleMenu();
	}

	@Override
	protected void onPause() {
		super.onPause();
		Prefs.setAppInForeground(false);
		Logger.info("MainActivity onPause");
		PlusApplication.updateService(getApplicationContext());
	}

	/**
	 * Only the button that became checked writes the value, so the unchecking of its partner does
	 * not overwrite it.
	 */
	public void onRadioActiveClicked(View view) {
		// Is the button now checked?
		boolean checked = ((RadioButton) view).isChecked();

		// Check which radio button was clicked
		switch (view.getId()) {
		case R.id.radio_Active_On:
			if (checked)
				Prefs.setFilterEnabled(true);
			break;
		case R.id.radio_Active_OFF:
			if (checked)
				Prefs.setFilterEnabled(false);
			break;
		}

		Logger.debug("AppSettings -> setFilterActive -> " + Prefs.isFilterEnabled());
	}

	@Override
	protected void onResume() {
		super.onResume();

		Logger.info("MainActivity onResume");

		// Reflection on the hidden StatusBarManager is used to close an open notification shade.
		// Any failure is ignored and the screen continues.
		try {
			Object statusbarService = getSystemService("statusbar");
			Class<?> statusbarManager = Class
					.forName("android.app.StatusBarManager");
			Method collapseMethod = statusbarManager.getMethod("collapse");
			collapseMethod.setAccessible(true);
			collapseMethod.invoke(statusbarService);

		} catch (ClassNotFoundException ex) {

		} catch (NoSuchMethodException ex) {

		} catch (IllegalAccessException ex) {

		} catch (IllegalArgumentException ex) {

		} catch (InvocationTargetException ex) {

		}

		// Delayed 300 ms after resume and posted on the pager's handler.
		pager.postDelayed(new StopServiceRunnable(this), 300);

		// Check PRO
		if (Prefs.isPremium()) {
			upgradeText.setText(R.string.you_are_premium);
			upgradeText.setBackgroundResource(R.drawable.btn_menu_selector);
		} else {
			upgradeText.setText(R.string.upgrade_to_premium);
			upgradeText.setBackgroundResource(R.drawable.btn_pro_selector);
		}

		PlusApplication.loadAd(adView);
	}
}
