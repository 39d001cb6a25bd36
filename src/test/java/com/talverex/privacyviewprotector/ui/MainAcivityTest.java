/*
 * Drives MainAcivity under Robolectric and checks that each control writes its value to Prefs and
 * redraws the preview. It also checks that leaving the screen and coming back start and stop
 * FilterService. Tests launch the activity through setup() and then advance the main looper by
 * fixed amounts, so that posted work and nineoldandroids animations finish before assertions run.
 * The package-visible helpers find and latestToast are reused by the other screen tests, to locate
 * a view by type in a tree and to read the app's custom toast text.
 */
package com.talverex.privacyviewprotector.ui;

import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.nineoldandroids.animation.ValueAnimator;
import com.talverex.privacyviewprotector.FilterRule;
import com.talverex.privacyviewprotector.Prefs;
import com.talverex.privacyviewprotector.R;
import com.talverex.privacyviewprotector.service.FilterService;

import net.margaritov.preference.colorpicker.ColorPickerDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainAcivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private static void idle(int millis) {
        // Advances the main looper clock by the given time, running every task and animation frame
        // due within it.
        ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS);
    }

    static String latestToast() {
        // The toast uses a custom view, so its text is read from the TextView with id text inside
        // that view.
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.text)).getText().toString();
    }

    /**
     * Robolectric empties the main looper between tests, which strands the animation library's
     * frame loop with the last test's animations; this drops them.
     */
    @Before
    public void dropStrandedAnimations() {
        ValueAnimator.clearAllAnimations();
    }

    /**
     * Depth-first, pre-order search. The view itself is tested before its children, and the first
     * match in child order wins. Null comes back when nothing in the tree has the type.
     */
    static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private ActivityController<MainAcivity> launch() {
        ActivityController<MainAcivity> controller = Robolectric.buildActivity(MainAcivity.class).setup();
        // 100 ms lets the first posted layout and animation work run before tests touch the views.
        idle(100);
        return controller;
    }

    private static List<ImageView> pages(MainAcivity activity) {
        List<ImageView> pages = new ArrayList<ImageView>();
        // Collects only the pages the pager has built as children so far, taking the first
        // ImageView found in each; a page without one adds null.
        for (int i = 0; i < activity.pager.getChildCount(); i++) {
            pages.add(find(activity.pager.getChildAt(i), ImageView.class));
        }
        return pages;
    }

    @Test
    public void firstStartAddsTheSettingsRuleOnceAndTheScreenShowsTheStoredSettings() {
        // Prefs already holds the settings rule, because the application's onCreate ran when the
        // test application was created. Calling onCreate again must not add a second copy.
        List<FilterRule> rules = Prefs.getTriggers();
        assertEquals(1, rules.size());
        assertEquals("com.android.settings", rules.get(0).getPackageName());
        assertEquals(1, rules.get(0).getMode());
        app.onCreate();
        assertEquals(1, Prefs.getTriggers().size());

        // Every value is stored before launch, so the assertions below show the screen reading
        // Prefs rather than defaults.
        Prefs.setFilterEnabled(true);
        Prefs.setStyle(2);
        Prefs.setTransparency(60);
        Prefs.setMode(2);
        Prefs.setNotificationMode(3);
        Prefs.setRed(10);
        Prefs.setGreen(20);
        Prefs.setBlue(30);
        MainAcivity activity = launch().get();
        assertTrue(activity.radioActiveOn.isChecked());
        assertEquals(2, ((android.widget.Spinner) activity.findViewById(R.id.spinner_style)).getSelectedItemPosition());
        assertEquals(3, ((android.widget.Spinner) activity.findViewById(R.id.spinner_noti)).getSelectedItemPosition());
        assertEquals(60, ((android.widget.SeekBar) activity.findViewById(R.id.seekBarTrans)).getProgress());
        assertEquals(Color.rgb(10, 20, 30), ((ColorDrawable) activity.colorView.getBackground()).getColor());
        // The pager opens on the page whose index equals the stored mode, here 2.
        assertEquals(2, activity.pager.getCurrentItem());
        assertEquals(View.VISIBLE, activity.previewPanel.getVisibility());
        // The preview panel starts visible and is hidden by 6.5 seconds after launch.
        idle(6500);
        assertEquals(View.GONE, activity.previewPanel.getVisibility());
    }

    @Test
    public void radiosSaveTheStateAndLeavingStartsTheFilterWhileComingBackStopsIt() {
        ActivityController<MainAcivity> controller = launch();
        MainAcivity activity = controller.get();
        activity.radioActiveOn.performClick();
        assertTrue(Prefs.isFilterEnabled());
        // Clearing first makes the next started service the one caused by pause, not an earlier
        // start.
        shadowOf(app).clearStartedServices();
        controller.pause();
        assertEquals(FilterService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        // On resume the screen records that the app is in the foreground and stops the filter
        // service; 300 ms lets that work run.
        controller.resume();
        idle(300);
        assertTrue(Prefs.isAppInForeground());
        assertEquals(FilterService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());

        activity.radioActiveOff.performClick();
        assertFalse(Prefs.isFilterEnabled());
        // With the filter switched off, pausing must start no service at all.
        shadowOf(app).clearStartedServices();
        controller.pause();
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void swipingThePagerSavesThePageAndTheNextStartOpensOnIt() {
        MainAcivity activity = launch().get();
        // Passing false skips the smooth scroll, so the page change and its saved mode happen at
        // once.
        activity.pager.setCurrentItem(3, false);
        assertEquals(3, Prefs.getMode());
        // The indicator's current page is not exposed, so it is read by reflection.
        assertEquals(3, (int) (Integer) ReflectionHelpers.getField(activity.pageIndicator, "mCurrentPage"));
        // A fresh launch opens on page 3, read back from the saved mode.
        assertEquals(3, launch().get().pager.getCurrentItem());
    }

    @Test
    public void styleOneHidesTheIndicatorDisablesThePagerAndRedrawsThePages() {
        MainAcivity activity = launch().get();
        assertNotNull(pages(activity).get(0).getDrawable());
        ((android.widget.Spinner) activity.findViewById(R.id.spinner_style)).setSelection(1);
        idle(100);
        // Style 1 draws colour only. Every page drawable is dropped, the indicator is hidden and
        // the pager is disabled.
        assertEquals(1, Prefs.getStyle());
        assertEquals(View.INVISIBLE, activity.pageIndicator.getVisibility());
        assertFalse(activity.pager.isEnabled());
        // Guards the loop below from passing vacuously on an empty page list.
        assertFalse(pages(activity).isEmpty());
        for (ImageView page : pages(activity)) {
            assertNull(page.getDrawable());
        }

        ((android.widget.Spinner) activity.findViewById(R.id.spinner_style)).setSelection(2);
        idle(100);
        assertEquals(View.VISIBLE, activity.pageIndicator.getVisibility());
        assertTrue(activity.pager.isEnabled());
        for (ImageView page : pages(activity)) {
            assertNotNull(page.getDrawable());
            // Style 2 draws the pattern only, so no colour background remains on any page.
            assertNull(page.getBackground());
        }
    }

    @Test
    public void transparencyIsSavedWhenTheBarIsLetGo() {
        MainAcivity activity = launch().get();
        android.widget.SeekBar bar = (android.widget.SeekBar) activity.findViewById(R.id.seekBarTrans);
        bar.setProgress(70);
        // Moving the bar alone saves nothing; 40 is still the value stored before the drag.
        assertEquals(40, Prefs.getTransparency());
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        assertEquals(70, Prefs.getTransparency());
        // The toast shows the stored value plus 10: 70 + 10 = 80.
        assertEquals("Transparency 80%", latestToast());
    }

    @Test
    public void thePickedColourIsSavedShownAndRedrawn() {
        MainAcivity activity = launch().get();
        activity.colorView.performClick();
        ColorPickerDialog dialog = (ColorPickerDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        View content = dialog.getWindow().getDecorView();
        // Typing into the dialog's first EditText and clicking its first Button picks the colour
        // as a user would.
        find(content, EditText.class).setText("#3366CC");
        find(content, Button.class).performClick();
        idle(100);

        assertFalse(dialog.isShowing());
        assertEquals(0x33, Prefs.getRed());
        assertEquals(0x66, Prefs.getGreen());
        assertEquals(0xCC, Prefs.getBlue());
        // The swatch shows the picked colour fully opaque, while the preview page uses the
        // transparency alpha.
        assertEquals(0xFF3366CC, ((ColorDrawable) activity.colorView.getBackground()).getColor());
        // Same formula as the service uses, applied to the stored transparency 40: (40 + 10) * 255
        // / 100 = 127.
        int alpha = (40 + 10) * 255 / 100;
        assertEquals(Color.argb(alpha, 0x33, 0x66, 0xCC),
                ((ColorDrawable) pages(activity).get(0).getBackground()).getColor());
    }

    @Test
    public void theNotificationSpinnerSavesTheModeAndPostsOrRemovesTheNotification() {
        MainAcivity activity = launch().get();
        ShadowNotificationManager notifications = shadowOf((android.app.NotificationManager)
                app.getSystemService(android.content.Context.NOTIFICATION_SERVICE));
        // At launch the notification with id 7641 is already posted under the stored notification
        // mode.
        assertNotNull(notifications.getNotification(7641));
        ((android.widget.Spinner) activity.findViewById(R.id.spinner_noti)).setSelection(3);
        idle(100);
        assertEquals(3, Prefs.getNotificationMode());
        // Mode 3 removes the notification, and switching to mode 2 posts it again.
        assertNull(notifications.getNotification(7641));
        ((android.widget.Spinner) activity.findViewById(R.id.spinner_noti)).setSelection(2);
        idle(100);
        assertNotNull(notifications.getNotification(7641));
    }

    @Test
    public void theMenuSlidesOpenAndShutAndItsItemsOpenTheirScreens() {
        MainAcivity activity = launch().get();
        // The hardware menu key opens the menu panel; each 600 ms idle lets a slide animation
        // finish.
        activity.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        assertEquals(View.VISIBLE, activity.menuPanel.getVisibility());
        idle(600);
        ArrayList<View> menuButton = new ArrayList<View>();
        // The menu button is located by its text "Menu", and the first match is then clicked twice
        // to close and reopen the panel.
        activity.getWindow().getDecorView().findViewsWithText(menuButton, "Menu", View.FIND_VIEWS_WITH_TEXT);
        menuButton.get(0).performClick();
        idle(600);
        assertEquals(View.GONE, activity.menuPanel.getVisibility());
        menuButton.get(0).performClick();
        idle(600);
        assertEquals(View.VISIBLE, activity.menuPanel.getVisibility());
        // Tapping the open panel itself also closes it.
        activity.menuPanel.performClick();
        idle(600);
        assertEquals(View.GONE, activity.menuPanel.getVisibility());

        activity.findViewById(R.id.viewSettingTrigger).performClick();
        assertEquals(AutoSettingActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.viewMoreApp).performClick();
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The more-apps entry fires ACTION_VIEW with a market: URI rather than naming a target
        // activity.
        assertEquals("market", store.getData().getScheme());
        activity.findViewById(R.id.txtUpPro).performClick();
        assertEquals(ProVersionActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
