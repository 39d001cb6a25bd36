package com.talverex.privacyviewprotector.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.talverex.privacyviewprotector.R;
import com.talverex.privacyviewprotector.Prefs;
import com.talverex.privacyviewprotector.util.BillingHelper;
import com.talverex.privacyviewprotector.util.DensityUtils;
import com.talverex.privacyviewprotector.util.Logger;
import com.talverex.privacyviewprotector.util.OnInventoryQueryListener;
import com.talverex.privacyviewprotector.util.OnPurchaseFinishedListener;
import com.talverex.privacyviewprotector.util.Purchase;
import com.talverex.privacyviewprotector.ui.views.TextViewPlus;

/**
 * Screen for the one-time premium upgrade through in-app billing.
 */
public class ProVersionActivity extends ServiceToggleActivity {

	BillingHelper billingHelper;
	/**
	 * Static so that UpgradeClickListener can read it. Each onCreate replaces it with this
	 * device's ID.
	 */
	static String developerPayload = "";
	private boolean animationStarted = false;
	private ImageView googlePlayIcon;
	private RelativeLayout loadingLayout;
	private TextViewPlus upgradeButton, titleText, line1Text, line2Text,
			line3Text;

	/**
	 * Falls back to a fixed string when the telephony manager reports no device ID, so the payload
	 * is never null.
	 */
	protected String getDeviceIdOrDefault(Context context) {
		TelephonyManager manager = (TelephonyManager) context
				.getSystemService(TELEPHONY_SERVICE);
		String deviceID = manager.getDeviceId();
		if (deviceID == null)
			return "0000-0000-1111-1111";
		return deviceID;
	}

	/**
	 * Set only by SetupListener after a successful setup. UpgradeClickListener refuses to start a
	 * purchase until then.
	 */
	boolean setupDone = false;
	OnInventoryQueryListener inventoryListener = new InventoryListener(this);
	OnPurchaseFinishedListener purchaseListener = new PurchaseListener(this);

	public void refreshPremiumButton() {
		if (Prefs.isPremium()) {
			upgradeButton.setText(R.string.you_are_premium);
			upgradeButton.setBackgroundResource(R.drawable.btn_menu_selector);
		} else {
			upgradeButton.setText(R.string.upgrade_to_premium);
			upgradeButton.setBackgroundResource(R.drawable.btn_pro_selector);
		}
	}

	void setLoadingVisible(boolean show) {
		if (show)
			loadingLayout.setVisibility(View.VISIBLE);
		else
			loadingLayout.setVisibility(View.GONE);
	}

	/** Verifies the developer payload of a purchase. */
	boolean isPayloadValid(Purchase p) {
		String payload = p.getDeveloperPayload();
		Logger.debugWithTag("PROVERSIONACTIVITY", "My PAYLOAD: " + developerPayload
				+ " PurchasePAYLOAD:" + payload);
		// getDeveloperPayload must not return null here, or this throws.
		return payload.equals(developerPayload);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Logger.debugWithTag("PROVERSIONACTIVITY", "onActivityResult(" + requestCode + ","
				+ resultCode + "," + data);

		// Pass on the activity result to the helper for handling
		if (billingHelper != null) {
			if (!billingHelper.handleActivityResult(requestCode, resultCode, data)) {
				// not handled, so handle it ourselves (here's where you'd
				// perform any handling of activity results not related to in-app
				// billing...
				super.onActivityResult(requestCode, resultCode, data);
			} else {
				Logger.debugWithTag("PROVERSIONACTIVITY",
						"onActivityResult handled by IABUtil.");
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.acivity_pro);

		developerPayload = getDeviceIdOrDefault(getApplicationContext());

		String base64EncodedPublicKey = "YOUR_BASE64_ENCODED_PUBLIC_KEY";

		titleText = (TextViewPlus) findViewById(R.id.textView1);
		line1Text = (TextViewPlus) findViewById(R.id.txt1);
		line2Text = (TextViewPlus) findViewById(R.id.txt2);
		line3Text = (TextViewPlus) findViewById(R.id.txt3);
		upgradeButton = (TextViewPlus) findViewById(R.id.txtUpPro);
		googlePlayIcon = (ImageView) findViewById(R.id.iconGooglePlay);
		loadingLayout = (RelativeLayout) findViewById(R.id.loading);

		// All animated views start fully transparent, so nothing shows before the entrance
		// sequence in onWindowFocusChanged.
		ObjectAnimator.ofFloat(googlePlayIcon, "alpha", 0).start();
		ObjectAnimator.ofFloat(line1Text, "alpha", 0).start();
		ObjectAnimator.ofFloat(line2Text, "alpha", 0).start();
		ObjectAnimator.ofFloat(line3Text, "alpha", 0).start();
		ObjectAnimator.ofFloat(upgradeButton, "alpha", 0).start();

		upgradeButton.setOnClickListener(new UpgradeClickListener(this));
		refreshPremiumButton();

		// compute your public key and store it in base64EncodedPublicKey
		billingHelper = new BillingHelper(this, base64EncodedPublicKey);
		Logger.info("mHelper -> " + billingHelper);
		billingHelper.startSetup(new SetupListener(this));
	}

	@Override
	protected void onDestroy() {
		DensityUtils.unbindDrawables(this, R.id.root);

		super.onDestroy();

		Logger.debugWithTag("PROVERSIONACTIVITY", "Destroying helper.");
		// Setting the field to null is the signal that makes late billing callbacks return early.
		if (billingHelper != null) {
			billingHelper.dispose();
			billingHelper = null;
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);

		// Runs once, on the first focus gain. The view heights are read here because they are laid
		// out by then. Text lines are staggered at 1500, 2500 and 3500, then the button and icon
		// at 4500.
		if (hasFocus) {
			if (animationStarted)
				return;
			animationStarted = true;

			ObjectAnimator titleScaleX = ObjectAnimator.ofFloat(titleText, "scaleX", 5.0f, 1.0f);
			titleScaleX.setDuration(1500);
			titleScaleX.start();

			ObjectAnimator titleScaleY = ObjectAnimator.ofFloat(titleText, "scaleY", 5.0f, 1.0f);
			titleScaleY.setDuration(1500);
			titleScaleY.start();

			ObjectAnimator line1Fade = ObjectAnimator.ofFloat(line1Text, "alpha", 0f, 1f);
			line1Fade.setDuration(2000);
			line1Fade.setStartDelay(1500);
			line1Fade.start();
			ObjectAnimator line1Move = ObjectAnimator.ofFloat(line1Text, "translationY", line1Text.getHeight(),
					0f);
			line1Move.setDuration(1000);
			line1Move.setStartDelay(1500);
			line1Move.start();

			ObjectAnimator line2Fade = ObjectAnimator.ofFloat(line2Text, "alpha", 0f, 1f);
			line2Fade.setDuration(2000);
			line2Fade.setStartDelay(2500);
			line2Fade.start();

			ObjectAnimator line2Move = ObjectAnimator.ofFloat(line2Text, "translationY", line2Text.getHeight(),
					0f);
			line2Move.setDuration(1000);
			line2Move.setStartDelay(2500);
			line2Move.start();

			ObjectAnimator line3Fade = ObjectAnimator.ofFloat(line3Text, "alpha", 0f, 1f);
			line3Fade.setDuration(2000);
			line3Fade.setStartDelay(3500);
			line3Fade.start();

			ObjectAnimator line3Move = ObjectAnimator.ofFloat(line3Text, "translationY", line3Text.getHeight(),
					0f);
			line3Move.setDuration(1000);
			line3Move.setStartDelay(3500);
			line3Move.start();

			ObjectAnimator upgradeFade = ObjectAnimator.ofFloat(upgradeButton, "alpha", 1f);

			ObjectAnimator upgradeScaleX = ObjectAnimator.ofFloat(upgradeButton, "scaleX", 0.0f, 1.0f);
			ObjectAnimator upgradeScaleY = ObjectAnimator.ofFloat(upgradeButton, "scaleY", 0.0f, 1.0f);

			AnimatorSet upgradeAnim = new AnimatorSet();
			upgradeAnim.playTogether(upgradeFade, upgradeScaleX, upgradeScaleY);
			upgradeAnim.setDuration(4500);
			upgradeAnim.start();

			ObjectAnimator googlePlayFade = ObjectAnimator.ofFloat(googlePlayIcon, "alpha", 0f, 1f);
			googlePlayFade.setDuration(0);
			googlePlayFade.setStartDelay(4500);
			googlePlayFade.start();

			ObjectAnimator googlePlayMove = ObjectAnimator.ofFloat(googlePlayIcon, "translationY",
					googlePlayIcon.getHeight() * 2, 0f);
			googlePlayMove.setDuration(1000);
			googlePlayMove.setStartDelay(4500);
			googlePlayMove.start();

		}
	}
}
