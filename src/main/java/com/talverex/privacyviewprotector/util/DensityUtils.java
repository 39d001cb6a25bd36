package com.talverex.privacyviewprotector.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;

/**
 * Screen density helpers, set up once by init, and helpers that free the views of a finished
 * screen.
 */
public class DensityUtils {
    private static Context appContext;

    public static void init(Context context) {
        // The context is kept for the life of the process, so it should be the application
        // context. init must run before any other method here.
        appContext = context;
    }

    public static DisplayMetrics getDisplayMetrics() {
        return appContext.getResources().getDisplayMetrics();
    }

    public static float dpToPx(float dp) {
        // For example, 16 dp at density 2.0 gives 32.0 px. The result is a float; callers round
        // it.
        return dp * getDisplayMetrics().density;
    }

    /**
     * A large or extra-large screen counts as a tablet.
     */
    public static boolean isTablet() {
        int size = appContext.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK;
        // The size values rise from small to xlarge, so >= LARGE matches both large and xlarge. An
        // undefined size (0) counts as not a tablet.
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * Clears an ImageView's image, so its drawable can be freed.
     */
    public static void releaseImage(ImageView imageView) {
        if (imageView != null) {
            imageView.setImageDrawable(null);
        }
    }

    /**
     * Detaches the drawables of the view with id rootId and all views below it, then empties
     * its groups, so nothing keeps the finished activity alive.
     */
    public static void unbindDrawables(Activity activity, int rootId) {
        unbindDrawables(activity.findViewById(rootId));
    }

    private static void unbindDrawables(View view) {
        if (view == null) {
            return;
        }
        if (view.getBackground() != null) {
            // A drawable's callback points back at its view. A drawable shared through resources
            // would otherwise keep the finished view and its activity reachable.
            view.getBackground().setCallback(null);
        }
        if (view instanceof ImageView) {
            releaseImage((ImageView) view);
        }
        // AdapterView is skipped because its removeAllViews throws UnsupportedOperationException.
        // Its children are not visited.
        if (view instanceof ViewGroup && !(view instanceof AdapterView)) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                unbindDrawables(group.getChildAt(i));
            }
            // Views are removed only after every child has been visited, so the loop sees a stable
            // count.
            group.removeAllViews();
        }
    }
}
