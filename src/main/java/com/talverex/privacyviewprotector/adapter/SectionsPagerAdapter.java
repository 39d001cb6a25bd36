package com.talverex.privacyviewprotector.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.n;
import android.support.v4.app.t;
import android.support.v4.c.f;

import com.talverex.privacyviewprotector.Prefs;
import com.talverex.privacyviewprotector.ui.FilterFragment;

/**
 * One page per entry of Prefs.pages. All pages share a single bitmap cache.
 */
public class SectionsPagerAdapter extends t {

    private int count;
    private f bitmapCache;



    public SectionsPagerAdapter(n fm) {
        super(fm);
        count = Prefs.pages.length;

    }

    @Override
    public int a(Object object) {
        return -2;
    }

    @Override
    public Fragment a(int i) {
        // getItem is called to instantiate the fragment for the given page.
        if(bitmapCache == null){
            // Size is in KB, one eighth of the max heap, e.g. a 256 MB heap gives 32768 KB. The
            // cache is created lazily by the first page.
            int cacheSize = (int) (Runtime.getRuntime().maxMemory() / 1024) / 8; // 1/8 total heap size
            bitmapCache = new BitmapLruCache(this,cacheSize );
        }
        return FilterFragment.newInstance(i,bitmapCache);
    }

    @Override
    public int b() {
        return count;
    }

    /**
     * Empties and drops the cache. The next page request builds a new one.
     */
    public void clearCache(){
        bitmapCache.a();
        bitmapCache = null;
    }
}
