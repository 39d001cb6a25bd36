/*
 * Robolectric tests of the application as a whole. They set values through Prefs, drive
 * PlusApplication or deliver intents and broadcasts, then check the posted notification, the
 * shadow's queues of started and stopped services, and visible views. Notification id 7641 is
 * where the status notification is expected. Broadcasts and PendingIntent sends are delivered on
 * the main looper, so each is followed by idleMainLooper before asserting. The shadow's service
 * queues are consumed as they are read, so tests clear them before the action under test.
 */
package com.talverex.privacyviewprotector;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;

import com.google.android.gms.ads.AdView;
import com.talverex.privacyviewprotector.receiver.AutoStartReceiver;
import com.talverex.privacyviewprotector.service.FilterAutoService;
import com.talverex.privacyviewprotector.service.FilterService;
import com.talverex.privacyviewprotector.ui.MainAcivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PlusApplicationTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    /**
     * The shadow tracks what the manager currently shows, so the app's posts and cancels are
     * visible here.
     */
    private final ShadowNotificationManager notifications = shadowOf(manager);

    private static List<String> names(List<Intent> intents) {
        List<String> names = new ArrayList<String>();
        for (Intent intent : intents) {
            names.add(intent.getComponent().getClassName());
        }
        return names;
    }

    /**
     * Drains the shadow's started-service queue, leaving it empty, and returns the class names of
     * the started components.
     */
    private List<String> startedServices() {
        List<Intent> started = new ArrayList<Intent>();
        for (Intent intent = shadowOf(app).getNextStartedService(); intent != null; intent = shadowOf(app).getNextStartedService()) {
            started.add(intent);
        }
        return names(started);
    }

    @Test
    public void eachNotificationModePostsOrRemovesTheNotificationByFilterState() {
        // Expected presence by mode (row) and filter state (column, off then on): modes 0 and 2
        // show the notification only while the filter is off, and modes 1 and 3 never show it.
        boolean[][] posted = {{true, false}, {false, false}, {true, false}, {false, false}};
        for (int mode = 0; mode < 4; mode++) {
            for (int on = 0; on < 2; on++) {
                Prefs.setNotificationMode(mode);
                Prefs.setFilterEnabled(on == 1);
                // Cleared before each case, so a notification left from the previous case cannot
                // pass a case that should post nothing.
                manager.cancelAll();
                PlusApplication.updateNotification(app);
                assertEquals("mode " + mode + " on " + on, posted[mode][on], notifications.getNotification(7641) != null);
            }
        }
        // No cancelAll comes between these updates, so this checks that turning the filter on
        // removes a notification already shown in mode 2, not just that none is posted.
        Prefs.setNotificationMode(2);
        Prefs.setFilterEnabled(false);
        PlusApplication.updateNotification(app);
        Prefs.setFilterEnabled(true);
        PlusApplication.updateNotification(app);
        assertNull(notifications.getNotification(7641));
    }

    @Test
    public void theNotificationShowsTheStateAndTappingItFlipsTheFilter() throws Exception {
        // The notification is read without being posted here: the test expects start-up with the
        // defaults, filter off and mode 0, to have shown it already.
        Notification off = notifications.getNotification(7641);
        assertEquals(R.drawable.icon_unprotected, off.icon);
        assertEquals(app.getString(R.string.noti_deactivate), off.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(app.getString(R.string.noti_deactivate_sub), off.extras.getString(Notification.EXTRA_TEXT));
        assertTrue((off.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        Intent settings = new Intent(app, MainAcivity.class);
        // FLAG_NO_CREATE returns null unless a matching PendingIntent for the settings screen
        // already exists, so this checks that one was made.
        assertNotNull(PendingIntent.getActivity(app, 0, settings, PendingIntent.FLAG_NO_CREATE));

        // Cleared so the next assertion sees only the service the tap starts.
        shadowOf(app).clearStartedServices();
        off.contentIntent.send();
        // The tap takes effect through the main looper; without idling, the filter would still
        // read off.
        ShadowLooper.idleMainLooper();
        assertTrue(Prefs.isFilterEnabled());
        assertEquals(FilterService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        // Built directly after the tap; the icon and title now show the protected state.
        Notification on = PlusApplication.buildNotification(app);
        assertEquals(R.drawable.icon_protected, on.icon);
        assertEquals(app.getString(R.string.noti_activate), on.extras.getString(Notification.EXTRA_TITLE));

        on.contentIntent.send();
        ShadowLooper.idleMainLooper();
        assertFalse(Prefs.isFilterEnabled());
        assertEquals(FilterService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void screenOffStopsARunningFilterAndScreenOnStartsItAgain() {
        Prefs.setFilterEnabled(true);
        shadowOf(app).clearStartedServices();
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        ShadowLooper.idleMainLooper();
        assertTrue(PlusApplication.isScreenOff());
        assertEquals(FilterService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        // Screen-off stops the service but leaves the saved setting on, which is what lets
        // screen-on start it again.
        assertTrue(Prefs.isFilterEnabled());
        assertNull(shadowOf(app).getNextStartedService());

        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        ShadowLooper.idleMainLooper();
        assertFalse(PlusApplication.isScreenOff());
        assertEquals(FilterService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void bootStartsTheProcessWhichStartsBothServicesFromTheSavedSettings() {
        List<ResolveInfo> receivers = app.getPackageManager().queryBroadcastReceivers(new Intent(Intent.ACTION_BOOT_COMPLETED), 0);
        // The manifest must route boot to AutoStartReceiver; the onCreate call below then runs
        // what the new process would run.
        assertEquals(AutoStartReceiver.class.getName(), receivers.get(0).activityInfo.name);

        Prefs.setFilterEnabled(true);
        Prefs.setAutoEnabled(true);
        shadowOf(app).clearStartedServices();
        app.onCreate();
        List<String> started = startedServices();
        // Both services start from saved settings alone, with no activity launched.
        assertTrue(started.contains(FilterService.class.getName()));
        assertTrue(started.contains(FilterAutoService.class.getName()));
    }

    @Test
    public void aFreeUserSeesTheBannerAndAPremiumUserDoesNot() {
        MainAcivity free = Robolectric.buildActivity(MainAcivity.class).setup().get();
        AdView banner = (AdView) free.findViewById(R.id.adView);
        assertEquals(View.VISIBLE, banner.getVisibility());
        // The free banner has one child view; the premium screen must hide the banner and leave it
        // with none.
        assertEquals(1, banner.getChildCount());

        Prefs.setPremium(true);
        MainAcivity premium = Robolectric.buildActivity(MainAcivity.class).setup().get();
        banner = (AdView) premium.findViewById(R.id.adView);
        assertEquals(View.GONE, banner.getVisibility());
        assertEquals(0, banner.getChildCount());
    }
}
