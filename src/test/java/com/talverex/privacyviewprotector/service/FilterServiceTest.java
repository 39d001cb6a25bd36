/*
 * Checks under Robolectric how FilterService places its overlay in the window manager and keeps it
 * in step with Prefs. Each test stores settings, creates the service through a ServiceController
 * and idles the main looper so that posted work runs. It then inspects the overlay ViewGroup and
 * its single ImageView child. The shadow window manager's list of added views shows whether the
 * overlay is attached. The shared controller field lets the teardown destroy whatever service a
 * test left running.
 */
package com.talverex.privacyviewprotector.service;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import com.talverex.privacyviewprotector.Prefs;
import com.talverex.privacyviewprotector.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FilterServiceTest {
    private ServiceController<FilterService> controller;

    private FilterService create() {
        // Idling right after create runs work the service posted to the main looper, so the
        // overlay exists before any assertion reads it.
        controller = Robolectric.buildService(FilterService.class).create();
        ShadowLooper.idleMainLooper();
        return controller.get();
    }

    private static List<android.view.View> windows() {
        WindowManager wm = (WindowManager) RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE);
        // Shadow.extract reaches Robolectric's record of the views added through this
        // WindowManager, which is how attachment and removal are checked.
        return ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews();
    }

    private static ImageView image(FilterService service) {
        return (ImageView) service.getOverlayView().getChildAt(0);
    }

    @After
    public void destroy() {
        // Tests that destroy the service themselves set controller to null, so the same service is
        // not destroyed twice.
        if (controller != null) {
            controller.destroy();
        }
    }

    @Test
    public void theOverlayShowsTheChosenPatternAndColourAndGoesWithTheService() {
        Prefs.setMode(1);
        Prefs.setTransparency(40);
        Prefs.setRed(200);
        FilterService service = create();
        ViewGroup overlay = service.getOverlayView();
        assertTrue(windows().contains(overlay));
        assertEquals(1, overlay.getChildCount());
        BitmapDrawable pattern = (BitmapDrawable) image(service).getDrawable();
        assertEquals(R.drawable.pattern_lines, shadowOf(pattern).getCreatedFromResId());
        // Alpha follows (transparency + 10) * 255 / 100 in integer arithmetic: (40 + 10) * 255 /
        // 100 = 127.
        assertEquals(127, pattern.getPaint().getAlpha());
        // The colour layer uses the same alpha, with the stored red and zero green and blue.
        assertEquals(Color.argb(127, 200, 0, 0), ((ColorDrawable) image(service).getBackground()).getColor());

        Prefs.setStyle(2);
        Prefs.setMode(3);
        Prefs.setTransparency(90);
        ImageView before = image(service);
        // The update broadcast must refresh the existing overlay in place. The same ViewGroup and
        // ImageView stay, and only the pattern and its alpha change.
        service.sendBroadcast(new android.content.Intent(FilterService.updateAction));
        ShadowLooper.idleMainLooper();
        assertSame(overlay, service.getOverlayView());
        assertSame(before, image(service));
        assertEquals(R.drawable.pattern_squares, shadowOf(image(service).getDrawable()).getCreatedFromResId());
        // (90 + 10) * 255 / 100 = 255, so transparency 90 gives a fully opaque pattern.
        assertEquals(255, ((BitmapDrawable) image(service).getDrawable()).getPaint().getAlpha());

        controller.destroy();
        controller = null;
        assertFalse(windows().contains(overlay));
        assertNull(service.getOverlayView());
    }

    @Test
    public void styleOneDrawsOnlyTheColourAndStyleTwoOnlyThePattern() {
        Prefs.setStyle(1);
        FilterService service = create();
        assertNull(image(service).getDrawable());
        assertNotNull(image(service).getBackground());
        // The controller field is reassigned by create, which leaves the teardown to destroy the
        // second service.
        controller.destroy();

        Prefs.setStyle(2);
        service = create();
        assertNotNull(image(service).getDrawable());
        assertNull(image(service).getBackground());
    }

    @Test
    public void aConfigurationChangeRebuildsTheWindow() {
        FilterService service = create();
        ViewGroup old = service.getOverlayView();
        service.onConfigurationChanged(new Configuration());
        ShadowLooper.idleMainLooper();
        assertNotSame(old, service.getOverlayView());
        assertFalse(windows().contains(old));
        assertTrue(windows().contains(service.getOverlayView()));
        // A count of one proves the old overlay was removed, not left beside the new one.
        assertEquals(1, windows().size());
    }

    @Test
    public void notificationModesZeroAndOneRunTheServiceInTheForeground() {
        for (int mode = 0; mode < 4; mode++) {
            Prefs.setNotificationMode(mode);
            FilterService service = create();
            controller.startCommand(0, 1);
            // Modes 0 and 1 expect foreground notification id 7641. Modes 2 and 3 expect 0,
            // meaning no foreground notification was recorded.
            assertEquals("mode " + mode, mode < 2 ? 7641 : 0, shadowOf(service).getLastForegroundNotificationId());
            controller.destroy();
        }
        // Each loop pass destroyed its own service, so nothing is left for the teardown.
        controller = null;
    }
}
