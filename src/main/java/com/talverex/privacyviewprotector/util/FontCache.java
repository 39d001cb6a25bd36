package com.talverex.privacyviewprotector.util;

import android.content.Context;
import android.graphics.Typeface;

import java.util.Hashtable;

/**
 * A utility class for caching fonts
 * <p>
 * <pre>  FontCache.loadDefaultFont(this); </pre>
 * </p>
 */
public class FontCache {

    /**
     * Keyed by asset path and kept for the life of the process. Hashtable synchronizes each get
     * and put.
     */
    private static Hashtable cache = new Hashtable();

    /**
     * Retrieves the cachedTypeface if present. Else, creates the typeface
     * 
     * @param name relative Path to the font file. Placed this in the Assest.
     * @param context
     * @return the typeface, or null if it could not be created
     */
    public static Typeface getTypeface(String name, Context context) {
        Typeface tf = (Typeface) cache.get(name);
        if (tf == null) {
            try {
                tf = Typeface.createFromAsset(context.getAssets(), name);
            }
            catch (Exception e) {
                // Failures are not cached, so a missing font is retried on every call.
                return null;
            }
            cache.put(name, tf);
        }
        return tf;
    }

    /**
     * Loads the default font into the cache
     * 
     * @param context
     */
    public static void loadDefaultFont(Context context) {
        // Loads the default font into the cache at startup so later lookups find it there.
        getTypeface("Roboto-Regular.ttf",context);
    }
}
