/*
 * Lets the user pick an app and a trigger mode for an automatic rule, and is opened by
 * AutoSettingActivity for a result. App icons are cached in an LRU cache keyed by package name
 * through getBitmap and putBitmap. onCreate starts WaitForDataRunnable on a separate thread.
 * Backing out returns RESULT_CANCELED, so the caller does not refresh its list.
 */
package com.talverex.privacyviewprotector.ui;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.util.LruCache;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Spinner;

import com.google.android.gms.ads.AdView;
import com.talverex.privacyviewprotector.AppInfo;
import com.talverex.privacyviewprotector.PlusApplication;
import com.talverex.privacyviewprotector.R;
import com.talverex.privacyviewprotector.ui.views.EditTextPlus;
import com.talverex.privacyviewprotector.util.DensityUtils;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("DefaultLocale")
public class AddTriggerAcivity extends ServiceToggleActivity {

	List<AppInfo> appList = new ArrayList<AppInfo>();

	ListView appListView;
	ProgressBar progressBar;
	EditTextPlus filterInput;
	Spinner modeSpinner;

	AppListAdapter appListAdapter;
	private AdView adView;
	private LruCache bitmapCache;

	public Bitmap getBitmap(String packageName) {
		return (Bitmap) bitmapCache.get(packageName);
	}

	/**
	 * The first bitmap cached for a package is kept, and later puts for the same package are
	 * ignored while it stays in the cache.
	 */
	public void putBitmap(String packageName, Bitmap bitmap) {
		if (getBitmap(packageName) == null) {
			bitmapCache.put(packageName, bitmap);
		}
	}

	@Override
	public void onBackPressed() {
		skipServiceControl = true;

		setResult(RESULT_CANCELED);
		this.finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		// get the Maximum amount of available memory to the VM.
		int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);

		// The cache gets one eighth of the heap limit in kilobytes: a 256 MB limit is 262144 KB,
		// giving 32768.
		int memoryCacheSize = maxMemory / 8;
		bitmapCache = new BitmapSizeCache(this, memoryCacheSize);

		setContentView(R.layout.dialog_add_trigger);
		appListView = (ListView) findViewById(R.id.listView1);
		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		filterInput = (EditTextPlus) findViewById(R.id.inputFilter);
		adView = (AdView) findViewById(R.id.adView);
		PlusApplication.loadAd(adView);

		modeSpinner = (Spinner) findViewById(R.id.spinner_mode);
		ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(
				this, R.array.auto_array, R.layout.simple_spinner_item);
		adapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
		modeSpinner.setAdapter(adapter);

		findViewById(R.id.btnCancel).setOnClickListener(
				new BackButtonListener(this));

		Thread thread = new Thread(new WaitForDataRunnable(this));
		thread.start();

	}

	@Override
	protected void onDestroy() {
		// The cache is emptied and dropped along with the activity, so its entries do not outlive
		// the screen.
		bitmapCache.evictAll();
		bitmapCache = null;
		DensityUtils.unbindDrawables(this, R.id.root);
		super.onDestroy();
	}
}
