/*
 * Tests the service that switches the filter according to the app in front, with Robolectric's
 * ActivityManager shadow supplying the top task. Before each test, four rules are saved, one per
 * mode 0 to 3, a neutral home package is put on top, and the service is created. Each step then
 * puts a package on top, lets half a second of main-looper time pass so the service's periodic
 * check can see it, and reads the saved filter setting.
 */
package com.talverex.privacyviewprotector.service;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;

import com.talverex.privacyviewprotector.FilterRule;
import com.talverex.privacyviewprotector.PlusApplication;
import com.talverex.privacyviewprotector.Prefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FilterAutoServiceTest {
    private ServiceController<FilterAutoService> controller;

    @Before
    public void rules() {
        for (int mode = 0; mode < 4; mode++) {
            // The first argument matches the package names inFront puts on top, and the mode
            // equals the suffix, so app.modeN exercises mode N.
            Prefs.addTrigger(new FilterRule("app.mode" + mode, "Mode " + mode, mode));
        }
        inFront("com.example.home");
        controller = Robolectric.buildService(FilterAutoService.class).create();
    }

    private static void inFront(String packageName) {
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(packageName, packageName + ".Main");
        ActivityManager am = (ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(am).setTasks(Collections.singletonList(task));
        // The check runs on the main looper, so time must pass before a new top task is noticed.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
    }

    @Test
    public void modesZeroAndOneHoldWhileTheAppIsInFrontAndRestoreAfterwards() {
        inFront("app.mode0");
        assertTrue(Prefs.isFilterEnabled());
        inFront("com.example.other");
        assertFalse(Prefs.isFilterEnabled());

        Prefs.setFilterEnabled(true);
        inFront("app.mode1");
        assertFalse(Prefs.isFilterEnabled());
        // Going straight from one ruled app to another keeps the state saved before the first one.
        // Leaving app.mode0 therefore restores on, the value from before app.mode1, not the off
        // that app.mode0 replaced.
        inFront("app.mode0");
        assertTrue(Prefs.isFilterEnabled());
        inFront("com.example.other");
        assertTrue(Prefs.isFilterEnabled());
    }

    @Test
    public void modesTwoAndThreeSwitchForGoodAndAppsWithoutARuleChangeNothing() {
        inFront("app.mode2");
        assertTrue(Prefs.isFilterEnabled());
        inFront("com.example.other");
        assertTrue(Prefs.isFilterEnabled());
        inFront("app.mode3");
        assertFalse(Prefs.isFilterEnabled());
        inFront("com.example.other");
        assertFalse(Prefs.isFilterEnabled());
    }

    @Test
    public void pollingPausesWhileTheScreenIsOffAndStopsOnDestroy() {
        PlusApplication.setScreenOff(true);
        // With the screen off no check runs, so the filter stays off even with app.mode2 on top;
        // turning the screen on and letting half a second pass applies the rule.
        inFront("app.mode2");
        assertFalse(Prefs.isFilterEnabled());
        PlusApplication.setScreenOff(false);
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertTrue(Prefs.isFilterEnabled());

        // After destroy no check runs, so putting app.mode3 on top leaves the filter on.
        controller.destroy();
        inFront("app.mode3");
        assertTrue(Prefs.isFilterEnabled());
    }
}
