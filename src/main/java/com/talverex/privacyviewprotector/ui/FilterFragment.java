/*
 * Renders one full-screen filter page as an ImageView whose look depends on Prefs.getStyle().
 * Style 0 draws a tiled pattern over a solid color, style 1 draws only the color, and style 2
 * draws only the pattern. newInstance sets the pattern index and a shared LruCache, so pages reuse
 * a loaded drawable stored under "filter" plus the index. The index survives recreation through
 * the saved-instance bundle, and onDestroyView releases the image when the view goes away.
 */
package com.talverex.privacyviewprotector.ui;

import android.graphics.Color;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.util.LruCache;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.talverex.privacyviewprotector.Prefs;
import com.talverex.privacyviewprotector.util.DensityUtils;
import com.talverex.privacyviewprotector.util.Logger;

import java.lang.reflect.Field;

public class FilterFragment extends Fragment {
    /**
     * Stays -1 until newInstance or a restored bundle sets it; it indexes Prefs.patternDrawables.
     */
    private int filterIndex = -1;
    private MainAcivity mainActivity;

    /**
     * Shared between fragments; when it is null, getCachedDrawable returns null and cacheDrawable
     * stores nothing.
     */
    public LruCache imageCache;
    protected ImageView imageView;

    /**
     * Create a new instance of FilterFragment for the filter at 'index'.
     */
    public static FilterFragment newInstance(int index, LruCache imageCache) {
        FilterFragment f = new FilterFragment();

        f.filterIndex = index;
        f.imageCache = imageCache;

        return f;
    }

    public BitmapDrawable getCachedDrawable(String key) {
        BitmapDrawable cachedDrawable = null;
        if (imageCache != null) {
            cachedDrawable = (BitmapDrawable) imageCache.get(key);
        }
        return cachedDrawable;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        imageView = new ImageView(inflater.getContext());

        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        imageView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

        int i = filterIndex;
        int rColor = Prefs.getRed();
        int gColor = Prefs.getGreen();
        int bColor = Prefs.getBlue();
        // Maps the stored transparency to an alpha with a 10 percent offset, and integer division
        // truncates. A stored 0 gives 10*255/100 = 25, a stored 50 gives 60*255/100 = 153, and a
        // stored 90 gives 255.
        int alpha = (Prefs.getTransparency() + 10) * 255 / 100;

        Logger.info("FILTERFRAGMENT", "Alpha " + alpha);

        if ((Prefs.getStyle() == 0) || (Prefs.getStyle() == 2)) {
            // A cached drawable is one object shared by every fragment with the same index, so the
            // tiling and alpha set below apply to each view showing it.
            BitmapDrawable drawable = getCachedDrawable("filter" + i);
            if (drawable == null) {
                // mainActivity is only set in onCreate(Bundle), so that must run before the view is
                // created.
                drawable = (BitmapDrawable) mainActivity.getApplication().getResources().getDrawable(Prefs.patternDrawables[i]);
                cacheDrawable("filter" + i, drawable);
            }

            drawable.setTileModeX(Shader.TileMode.REPEAT);
            drawable.setTileModeY(Shader.TileMode.REPEAT);
            drawable.setAlpha(alpha);

            imageView.setImageDrawable(drawable);
        }

        if ((Prefs.getStyle() == 0) || (Prefs.getStyle() == 1)) {
            // The color uses the same alpha as the pattern, so both layers fade together.
            imageView.setBackgroundColor(Color.argb(alpha, rColor, gColor, bColor));
        }

        return imageView;
    }

    public void cacheDrawable(String key, BitmapDrawable drawable) {
        // Only the first drawable for a key is stored; later calls for a key already cached are
        // skipped.
        if (getCachedDrawable(key) == null) {
            if (imageCache != null) {
                imageCache.put(key, drawable);
            }
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Retaining the instance keeps this fragment object, with its index and cache reference,
        // across activity recreation.
        setRetainInstance(true);

        // Lưu lại tham chiếu tới Activity chứa Fragment này
        mainActivity = (MainAcivity) getActivity();

        // The index is restored only when the key is present; otherwise the value set by
        // newInstance stands.
        if ((savedInstanceState != null) && savedInstanceState.containsKey("FilterFragment:ID")) {
            filterIndex = savedInstanceState.getInt("FilterFragment:ID", -1);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Must use the same key read back in onCreate(Bundle).
        outState.putInt("FilterFragment:ID", filterIndex);
    }

    /**
     * Clears the image of imageView before the view goes away.
     */
    @Override
    public void onDestroyView() {
        // imageView is null if onCreateView never ran for this instance.
        if (imageView != null) {
            DensityUtils.releaseImage(imageView);
            Logger.debugWithTag("FILTERFRAGMENT", "onDestroyView -> setNullImageView" + filterIndex);
        }

        Logger.debugWithTag("FILTERFRAGMENT", "onDestroyView -> " + filterIndex);
        super.onDestroyView();
    }

    /**
     * Sets the Fragment's internal field "mChildFragmentManager" to null by reflection.
     */
    @Override
    public void onDetach() {
        super.onDetach();

        try {
            // The field name must exist in the support library's Fragment class; if it does not,
            // the NoSuchFieldException is rethrown as a RuntimeException from onDetach.
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);

        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }
}
