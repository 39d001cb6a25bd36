package com.talverex.privacyviewprotector;

/**
 * Styleable attribute sets of the app's own views.
 */
public final class StyleableAttrs {
    /**
     * FontPlus: index 0 is fontName, the font file's name under assets.
     */
    public static final int[] FontPlus = R.styleable.FontPlus;
}
