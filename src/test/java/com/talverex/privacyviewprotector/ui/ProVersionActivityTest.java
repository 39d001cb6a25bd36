/*
 * Exercises ProVersionActivity's in-app billing flow under Robolectric, against a
 * StoreBillingService that the shadow application returns when the billing action is bound. Before
 * each test the phone-state permission is granted and the telephony device id is set to device-7,
 * which the screen sends as the purchase payload. Tests either record owned purchases or bind a
 * different service, then open the screen. They check the upgrade button text, the loading view,
 * toasts and Prefs.isPremium, which turns true for a purchase carrying this device's payload and
 * stays false for another payload.
 */
package com.talverex.privacyviewprotector.ui;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.TextView;

import com.android.vending.billing.StoreBillingService;
import com.nineoldandroids.animation.ValueAnimator;
import com.talverex.privacyviewprotector.Prefs;
import com.talverex.privacyviewprotector.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ProVersionActivityTest {
    private static final String PRO = "com.talverex.privacyviewprotector.pro";
    private static final String BIND = "com.android.vending.billing.InAppBillingService.BIND";
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Set by the store's getBuyIntent; it stays null when no purchase was requested.
     */
    private String askedPayload;

    /** The store's stand-in, remembering the payload it was asked to sell with. */
    private final StoreBillingService store = new StoreBillingService() {
        @Override
        public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String payload) {
            askedPayload = payload;
            // Delegating keeps the default buy response, which the upgrade test expects to end in
            // the unable-to-buy toast.
            return super.getBuyIntent(apiVersion, packageName, sku, type, payload);
        }
    };

    @Before
    public void hostAsOnADevice() {
        // Drops animations stranded by earlier tests, as MainAcivityTest does.
        ValueAnimator.clearAllAnimations();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("device-7");
        bindStore(store);
    }

    private void bindStore(StoreBillingService service) {
        // Any bindService for the billing BIND action aimed at the store package connects to the
        // given service object.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(BIND).setPackage("com.android.vending"),
                new ComponentName("com.android.vending", "InAppBillingService"), service);
    }

    private ProVersionActivity open() {
        ActivityController<ProVersionActivity> controller = Robolectric.buildActivity(ProVersionActivity.class).setup();
        // Idling runs the billing setup callbacks, so setupDone and the button text are final
        // before checks.
        ShadowLooper.idleMainLooper();
        return controller.get();
    }

    private static String button(Activity activity) {
        return ((TextView) activity.findViewById(R.id.txtUpPro)).getText().toString();
    }

    @Test
    public void theScreenSetsUpBillingShowsUpgradeAndAnimatesItsEntranceOnce() {
        ProVersionActivity activity = open();
        assertTrue(activity.setupDone);
        assertEquals(app.getString(R.string.upgrade_to_premium), button(activity));
        assertEquals(View.GONE, activity.findViewById(R.id.loading).getVisibility());

        View title = activity.findViewById(R.id.textView1);
        activity.onWindowFocusChanged(true);
        // Gaining focus starts the entrance. The title begins at scale 5 and reaches 1 within six
        // seconds, and the upgrade button fades in to alpha 1.
        assertEquals(5f, title.getScaleX(), 0.01f);
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
        assertEquals(1f, title.getScaleX(), 0.01f);
        assertEquals(1f, activity.findViewById(R.id.txtUpPro).getAlpha(), 0.01f);
        // Losing and regaining focus must not replay the entrance, so the title stays at scale 1.
        activity.onWindowFocusChanged(false);
        activity.onWindowFocusChanged(true);
        assertEquals(1f, title.getScaleX(), 0.01f);
    }

    @Test
    public void upgradeAsksForThisDevicesPayloadAndAnUnpaidPurchaseShowsTheFailure() {
        ProVersionActivity activity = open();
        activity.findViewById(R.id.txtUpPro).performClick();
        // The buy request carries the device id as its developer payload.
        assertEquals("device-7", askedPayload);
        assertEquals("Unable to buy item.", MainAcivityTest.latestToast());
        assertEquals(View.GONE, activity.findViewById(R.id.loading).getVisibility());
        assertFalse(Prefs.isPremium());
    }

    @Test
    public void anOwnedProPurchaseMakesThisDevicePremiumAndHidesTheNextScreensAd() throws Exception {
        // Recording before open means the purchase is already owned when the screen's billing
        // setup runs.
        store.recordOwnedPurchase(PRO, "device-7");
        ProVersionActivity activity = open();
        assertTrue(Prefs.isPremium());
        assertEquals(app.getString(R.string.you_are_premium), button(activity));
        MainAcivity next = Robolectric.buildActivity(MainAcivity.class).setup().get();
        // Premium status is kept in Prefs, so a newly created MainAcivity hides its ad view.
        assertEquals(View.GONE, next.findViewById(R.id.adView).getVisibility());
    }

    @Test
    public void anOwnedPurchaseWithAnotherPayloadDoesNotMakeThePremium() throws Exception {
        store.recordOwnedPurchase(PRO, "another-device");
        ProVersionActivity activity = open();
        assertFalse(Prefs.isPremium());
        assertEquals(app.getString(R.string.upgrade_to_premium), button(activity));
    }

    @Test
    public void aFailedSetupShowsTheErrorAndLeavesUpgradeInert() {
        // Making the BIND action unbindable makes billing setup fail.
        shadowOf(app).declareActionUnbindable(BIND);
        ProVersionActivity activity = open();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(app.getString(R.string.premium_install_error), shadowOf(dialog).getTitle().toString());
        activity.findViewById(R.id.txtUpPro).performClick();
        // With setup failed, the click requests no purchase and the loading view stays visible.
        assertNull(askedPayload);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.loading).getVisibility());
    }

    @Test
    public void theStoresPurchaseScreenAnswerReachesThePurchaseListener() throws Exception {
        bindStore(new StoreBillingService() {
            @Override
            public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String payload) {
                Bundle buy = new Bundle();
                // Returning a BUY_INTENT makes the screen launch it for a result, with request
                // code 10001.
                buy.putParcelable("BUY_INTENT", PendingIntent.getActivity(app, 0,
                        new Intent("com.android.vending.billing.PURCHASE"), PendingIntent.FLAG_IMMUTABLE));
                return buy;
            }
        });
        ProVersionActivity activity = open();
        activity.findViewById(R.id.txtUpPro).performClick();
        assertEquals(10001, shadowOf(activity).getLastIntentSenderRequest().requestCode);
        activity.onActivityResult(10001, Activity.RESULT_CANCELED, null);
        assertEquals(app.getString(R.string.premium_cancel), MainAcivityTest.latestToast());
        // The cancelled result was already consumed, so handling the same request code again
        // returns false.
        assertFalse(activity.billingHelper.handleActivityResult(10001, Activity.RESULT_OK, new Intent()));

        activity.findViewById(R.id.txtUpPro).performClick();
        // A request code other than 10001 is not handled.
        assertFalse(activity.billingHelper.handleActivityResult(4, Activity.RESULT_OK, new Intent()));
        Intent answer = new Intent().putExtra("INAPP_PURCHASE_DATA",
                "{\"productId\":\"" + PRO + "\",\"developerPayload\":\"another-device\"}");
        // A purchase whose payload names another device fails verification and grants nothing.
        activity.onActivityResult(10001, Activity.RESULT_OK, answer);
        assertEquals(app.getString(R.string.premium_verification_failed), MainAcivityTest.latestToast());
        assertFalse(Prefs.isPremium());

        activity.findViewById(R.id.txtUpPro).performClick();
        // putExtra replaces the purchase data on the same intent, now with this device's payload,
        // which makes the user premium.
        activity.onActivityResult(10001, Activity.RESULT_OK, answer.putExtra("INAPP_PURCHASE_DATA",
                "{\"productId\":\"" + PRO + "\",\"developerPayload\":\"device-7\"}"));
        assertTrue(Prefs.isPremium());
        assertEquals(app.getString(R.string.you_are_premium), button(activity));
    }
}
