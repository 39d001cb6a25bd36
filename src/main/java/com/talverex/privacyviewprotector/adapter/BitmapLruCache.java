/*
 * Bitmap cache for the pager adapter that sizes each BitmapDrawable in kilobytes, matching the
 * kilobyte maxSize that SectionsPagerAdapter computes, so the total bitmap memory stays capped.
 */
package com.talverex.privacyviewprotector.adapter;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.support.v4.util.LruCache;

import com.talverex.privacyviewprotector.util.SdkVersion;

class BitmapLruCache extends LruCache {

    final SectionsPagerAdapter owner;

    BitmapLruCache(SectionsPagerAdapter owner,  int maxSize) {
        super(maxSize);
        this.owner = owner;
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR1)
    private int getBitmapSize(Bitmap bitmap) {
        if (SdkVersion.isAtLeastHoneycombMr2()) {
            return bitmap.getByteCount();
        }
// Before Honeycomb MR2
        return bitmap.getRowBytes() * bitmap.getHeight();
    }

    /**
     * Integer division rounds down, so 40000 bytes counts as 39 and bitmaps under 1024 bytes count
     * as 0.
     */
    protected int sizeInKb(String key, BitmapDrawable value) {
        return getBitmapSize(value.getBitmap()) / 1024;
    }

    @Override
    protected int sizeOf(final Object key, final Object value) {
        return sizeInKb((String)key, (BitmapDrawable)value);
    }

}
