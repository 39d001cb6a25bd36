/*
 * Shows and edits the automatic filter rules and the on/off switch for auto mode. The rule list is
 * a TriggerListAdapter wrapped in a SwipeDismissAdapter, with TriggerDeleteListener handling
 * swiped rows. onAddClicked opens AddTriggerAcivity with request code 123456, and onActivityResult
 * refreshes the list only when that activity returns RESULT_OK. The radio buttons write the
 * auto-enabled preference and ask PlusApplication to update the auto service. A preview panel is
 * shown on start and faded out after a delay.
 */
package com.talverex.privacyviewprotector.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;

import com.google.android.gms.ads.AdView;
import com.nhaarman.listviewanimations.itemmanipulation.swipedismiss.SwipeDismissAdapter;
import com.nineoldandroids.animation.ObjectAnimator;
import com.talverex.privacyviewprotector.AppInfo;
import com.talverex.privacyviewprotector.PlusApplication;
import com.talverex.privacyviewprotector.Prefs;
import com.talverex.privacyviewprotector.R;
import com.talverex.privacyviewprotector.util.DensityUtils;
import com.talverex.privacyviewprotector.util.Logger;

import java.util.ArrayList;

public class AutoSettingActivity extends ServiceToggleActivity {

	public static ArrayList<AppInfo> installedApps;

	ListView triggerListView;
	TriggerListAdapter triggerAdapter;
	private RadioButton activeOnRadio;
	private RadioButton activeOffRadio;
	LinearLayout previewLayout;
	private AdView adView;

	private void fadeOutPreview() {
		previewLayout.setVisibility(View.VISIBLE);
		// The preview stays fully visible for 3 s, then fades to transparent over 1 s;
		// HidePreviewAnimatorListener receives the animation's events.
		ObjectAnimator anim = ObjectAnimator.ofFloat(previewLayout, "alpha", 1f, 0f);
		anim.setDuration(1000);
		anim.setStartDelay(3000);
		anim.addListener(new HidePreviewAnimatorListener(this));
		anim.start();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		Logger.info("onActivityResult-> " + requestCode + "/" + resultCode + "/"
				+ data);
		if (requestCode == 123456) {
			if (resultCode == RESULT_OK) {
				// The list view holds the swipe wrapper rather than TriggerListAdapter, so the
				// refresh is sent through the wrapper.
				SwipeDismissAdapter animationAdapter = (SwipeDismissAdapter) triggerListView
						.getAdapter();
				animationAdapter.notifyDataSetChanged();
			}
		}
	}

	public void onAddClicked(View v) {
		Intent intent = new Intent(this, AddTriggerAcivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		startActivityForResult(intent, 123456);
	}

	public void onBackClicked(View v) {
		onBackPressed();
	}

	@Override
	public void onBackPressed() {
		skipServiceControl = true;
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_auto);

		activeOnRadio = (RadioButton) findViewById(R.id.radio_Active_On);
		activeOffRadio = (RadioButton) findViewById(R.id.radio_Active_OFF);
		triggerListView = (ListView) findViewById(R.id.listView1);
		previewLayout = (LinearLayout) findViewById(R.id.preview);

		adView = (AdView) findViewById(R.id.adView);
		PlusApplication.loadAd(adView);

		triggerAdapter = new TriggerListAdapter(this, this);
		SwipeDismissAdapter animAdapter = new SwipeDismissAdapter(triggerAdapter,
				new TriggerDeleteListener(this));
		animAdapter.setAbsListView(triggerListView);
		triggerListView.setAdapter(animAdapter);

		activeOnRadio.setEnabled(false);
		activeOffRadio.setEnabled(false);
		// The radio pair starts from the stored preference: On is checked when auto mode is
		// enabled, otherwise Off.
		if (Prefs.isAutoEnabled())
			activeOnRadio.setChecked(true);
		else
			activeOffRadio.setChecked(true);
		activeOnRadio.setEnabled(true);
		activeOffRadio.setEnabled(true);

		Thread thread = new Thread(new LoadAppsRunnable(this));
		thread.start();
		fadeOutPreview();
	}

	@Override
	protected void onDestroy() {
		DensityUtils.unbindDrawables(this, R.id.root);
		super.onDestroy();
	}

	public void onRadioActiveClicked(View view) {
		// Is the view now checked?
		boolean checked = ((RadioButton) view).isChecked();

		// Check which radio button was clicked
		switch (view.getId()) {
		case R.id.radio_Active_On:
			// A click writes the preference only for the button that ends up checked, but the auto
			// service is updated after every click.
			if (checked)
				Prefs.setAutoEnabled(true);
			break;
		case R.id.radio_Active_OFF:
			if (checked)
				Prefs.setAutoEnabled(false);
			break;
		default:
			break;
		}
		PlusApplication.updateAutoService(getApplicationContext());
	}
}
