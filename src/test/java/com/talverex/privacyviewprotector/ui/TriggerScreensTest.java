/*
 * Covers the screens for automatic filter rules. AutoSettingActivity lists the saved FilterRule
 * entries and switches FilterAutoService on and off, and AddTriggerAcivity lists installed apps
 * and saves a new rule. Before each test, four packages are installed in the shadow package
 * manager and the static installedApps cache is cleared. Because the app list is not filled by
 * main-looper tasks alone, helpers poll with short sleeps and looper idles until the progress bar
 * hides or the filtered list settles. Rules are read back through Prefs to show that adding and
 * deleting change the stored list, not just the screen.
 */
package com.talverex.privacyviewprotector.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.nineoldandroids.animation.ValueAnimator;
import com.talverex.privacyviewprotector.FilterRule;
import com.talverex.privacyviewprotector.Prefs;
import com.talverex.privacyviewprotector.R;
import com.talverex.privacyviewprotector.service.FilterAutoService;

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
public class TriggerScreensTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void installApps() {
        ValueAnimator.clearAllAnimations();
        // installedApps is static and so outlives any one activity; resetting it makes each test
        // list the packages installed below.
        AutoSettingActivity.installedApps = null;
        install("com.example.zoom", "Zoom");
        install("com.example.camera", "camera");
        install("com.example.music", "Musicam");
        install("com.android.settings", "Settings");
    }

    private void install(String packageName, String label) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.versionName = "1";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        // nonLocalizedLabel gives each app the label the screens show, sort and filter by.
        info.applicationInfo.nonLocalizedLabel = label;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    private static void waitFor(View view, int visibility) throws InterruptedException {
        // Polls up to 100 times, 50 ms apart, about 5 s in all, idling the looper after each sleep
        // so that results posted back to it are applied.
        for (int i = 0; i < 100 && view.getVisibility() != visibility; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(visibility, view.getVisibility());
    }

    private static String label(ListView list, int position) {
        // Builds a fresh row from the adapter rather than reading a laid-out child, so any
        // position can be checked.
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(R.id.title)).getText().toString();
    }

    private static void typeFilter(AddTriggerAcivity activity, String text) throws InterruptedException {
        activity.filterInput.setText(text);
        // Stops early once exactly one app remains; callers assert the count themselves.
        for (int i = 0; i < 100 && activity.appList.size() != 1; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
    }

    private AddTriggerAcivity openAddTrigger() throws InterruptedException {
        Robolectric.buildActivity(AutoSettingActivity.class).setup();
        AddTriggerAcivity activity = Robolectric.buildActivity(AddTriggerAcivity.class).setup().get();
        // The progress bar hides once the installed apps are listed.
        waitFor(activity.progressBar, View.GONE);
        return activity;
    }

    @Test
    public void theRadiosSaveTheSettingAndStartOrStopTheRuleService() {
        AutoSettingActivity activity = Robolectric.buildActivity(AutoSettingActivity.class).setup().get();
        // Clearing started services isolates the start caused by the radio click.
        shadowOf(app).clearStartedServices();
        activity.findViewById(R.id.radio_Active_On).performClick();
        assertTrue(Prefs.isAutoEnabled());
        assertEquals(FilterAutoService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        // Drains every recorded stop, so the check below sees only the stop caused by turning
        // rules off.
        while (shadowOf(app).getNextStoppedService() != null) {
            // the filter service that the screen stopped on resume
        }
        activity.findViewById(R.id.radio_Active_OFF).performClick();
        assertFalse(Prefs.isAutoEnabled());
        assertEquals(FilterAutoService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void theListShowsEachRuleAndASwipedRowIsDeletedForGood() {
        Prefs.addTrigger(new FilterRule("com.example.zoom", "Zoom", 2));
        ActivityController<AutoSettingActivity> controller = Robolectric.buildActivity(AutoSettingActivity.class).setup();
        AutoSettingActivity activity = controller.get();
        // Four seconds lets the preview layout hide before the list is checked.
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        assertEquals(View.GONE, activity.previewLayout.getVisibility());
        ListView list = activity.triggerListView;
        // The settings rule present from first start, plus the added Zoom rule.
        assertEquals(2, list.getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Settings", ((TextView) row.findViewById(R.id.title)).getText().toString());
        // The subtitle comes from the description array indexed by the rule's mode; the settings
        // rule has mode 1.
        assertEquals(app.getResources().getStringArray(R.array.auto_des_array)[1],
                ((TextView) row.findViewById(R.id.subtitle)).getText().toString());

        View second = list.getChildAt(1);
        int[] at = new int[2];
        second.getLocationInWindow(at);
        View window = activity.getWindow().getDecorView();
        long t = SystemClock.uptimeMillis();
        // The touches aim at the vertical centre of the second row, the Zoom rule.
        float y = at[1] + second.getHeight() / 2f;
        window.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
        for (int i = 1; i <= 5; i++) {
            // Five moves of 60 px, then release at x 310, make a fast 300 px swipe to the right
            // within 60 ms.
            window.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, 10 + 60 * i, y, 0));
        }
        window.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, 310, y, 0));
        // Two seconds lets the dismiss animation end and the deletion and its toast run.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(app.getString(R.string.trigger_delete, "Zoom"), MainAcivityTest.latestToast());
        assertEquals(1, list.getCount());
        // Reloading Prefs from storage shows the deletion was saved, not only removed from the
        // adapter.
        Prefs.init(app);
        assertEquals(1, Prefs.getTriggers().size());
        assertEquals("com.android.settings", Prefs.getTriggers().get(0).getPackageName());

        java.util.ArrayList<View> add = new java.util.ArrayList<View>();
        activity.getWindow().getDecorView().findViewsWithText(add, app.getString(R.string.add), View.FIND_VIEWS_WITH_TEXT);
        add.get(0).performClick();
        Intent started = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(AddTriggerAcivity.class.getName(), started.getComponent().getClassName());
        // The rule is stored directly before the OK result arrives, and receiving that result must
        // make the list reload from Prefs.
        Prefs.addTrigger(new FilterRule("com.example.camera", "camera", 0));
        shadowOf(activity).receiveResult(started, Activity.RESULT_OK, null);
        assertEquals(2, list.getCount());
    }

    @Test
    public void addTriggerListsAppsByLabelAndGreysOutThisAppAndAppsWithARule() throws Exception {
        AddTriggerAcivity activity = openAddTrigger();
        ListView list = activity.appListView;
        // Five rows: the four installed packages plus this app itself.
        assertEquals(5, list.getCount());
        for (int i = 1; i < list.getCount(); i++) {
            // String.compareTo is case-sensitive, so capitalised labels sort before lowercase ones
            // such as camera.
            assertTrue(label(list, i - 1).compareTo(label(list, i)) < 0);
        }
        for (int i = 0; i < list.getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            String name = activity.appList.get(i).getPackageName();
            boolean taken = name.equals(app.getPackageName()) || name.equals("com.android.settings");
            assertEquals(name, !taken, row.hasOnClickListeners());
            // Rows for this app and for packages that already have a rule get no click listener
            // and the background 0x99BDC3C7. Other rows have a zero-coloured background.
            assertEquals(name, taken ? 0x99BDC3C7 : 0, ((ColorDrawable) row.getBackground()).getColor());
        }

        // The filter keeps labels that start with the text, ignoring case: camera is kept, but
        // Musicam, which contains ca further in, is not.
        typeFilter(activity, "CA");
        assertEquals(1, list.getCount());
        assertEquals("camera", label(list, 0));
    }

    @Test
    public void tappingAnAppSavesARuleWithTheChosenModeAndReturnsOk() throws Exception {
        AddTriggerAcivity activity = openAddTrigger();
        activity.modeSpinner.setSelection(2);
        typeFilter(activity, "Zoom");
        activity.appListView.getAdapter().getView(0, null, activity.appListView).performClick();
        // Index 1, because the settings rule from first start stays at index 0.
        FilterRule added = Prefs.getTriggers().get(1);
        assertEquals("com.example.zoom", added.getPackageName());
        assertEquals(2, added.getMode());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void cancelAndBackReturnCanceled() throws Exception {
        AddTriggerAcivity activity = openAddTrigger();
        activity.findViewById(R.id.btnCancel).performClick();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());

        activity = Robolectric.buildActivity(AddTriggerAcivity.class).setup().get();
        // A fresh activity is needed because the first one has finished. Back is pressed without
        // waiting for the list to load.
        activity.onBackPressed();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aFreeUserWithThreeRulesGetsTheUpgradeDialogWhoseCancelOnlyClosesIt() throws Exception {
        Prefs.addTrigger(new FilterRule("com.example.music", "Musicam", 0));
        Prefs.addTrigger(new FilterRule("com.example.camera", "camera", 0));
        AddTriggerAcivity activity = openAddTrigger();
        // The settings rule and the two rules added above make three, and the sorted labels put
        // Zoom at index 3.
        int zoom = 3;
        assertEquals("Zoom", label(activity.appListView, zoom));
        activity.appListView.getAdapter().getView(zoom, null, activity.appListView).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // At three rules a non-premium user gets the upgrade dialog instead of a saved rule, and
        // its message is formatted with 3.
        assertEquals(app.getString(R.string.premium_dialog_trigger_max, 3), shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isShowing());
        assertEquals(3, Prefs.getTriggers().size());
        assertFalse(activity.isFinishing());
        // Cancelling only closes the dialog: no rule is added, the screen stays open and no
        // activity is started.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
