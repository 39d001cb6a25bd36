package com.talverex.privacyviewprotector.util;

import android.os.Build;

public class SdkVersion  {

    /**
     * Parsed once, when the class loads.
     */
    private static final int sdkVersion;

    static {
        // Falls back to the maximum value if the SDK version can't be parsed
        int version = Integer.MAX_VALUE;
        try {
            version = Integer.parseInt(Build.VERSION.SDK);
        } catch (Exception e) {

        }
        sdkVersion = version;
    }

    /**
     * Because of the MAX_VALUE fallback, an unparseable version reports true.
     */
    public static boolean isAtLeastHoneycombMr2() { // Honeycomb MR2 = API Level 13
        return sdkVersion >= Build.VERSION_CODES.HONEYCOMB_MR2;
    }


}
