package com.talverex.privacyviewprotector.ui;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.os.Build;
import android.support.v4.util.LruCache;

import com.talverex.privacyviewprotector.util.SdkVersion;

/**
 * Bitmap cache whose maxSize is measured in kilobytes, not in entries.
 */
class BitmapSizeCache extends LruCache<String, Bitmap> {

	final AddTriggerAcivity activity;

	BitmapSizeCache(AddTriggerAcivity activity, int maxSize) {
		super(maxSize);
		this.activity = activity;
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB_MR1)
	private int getBitmapByteCount(Bitmap bitmap) {
		// getByteCount is API 12 and later. Older versions compute the same value from rowBytes
		// times height.
		if (SdkVersion.isAtLeastHoneycombMr2())
			return bitmap.getByteCount();
		return bitmap.getRowBytes() * bitmap.getHeight();
	}

	protected int getSizeInKb(String key, Bitmap bitmap) {
		// Integer division, so a bitmap under 1024 bytes counts as 0 KB toward the limit.
		return getBitmapByteCount(bitmap) / 1024;
	}

	@Override
	protected int sizeOf(String key, Bitmap bitmap) {
		return getSizeInKb(key, bitmap);
	}
}
