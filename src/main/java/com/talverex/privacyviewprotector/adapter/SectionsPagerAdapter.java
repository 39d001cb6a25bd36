package com.talverex.privacyviewprotector.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.util.LruCache;

import com.talverex.privacyviewprotector.Prefs;
import com.talverex.privacyviewprotector.ui.FilterFragment;

/**
 * One page per entry of Prefs.patternDrawables. All pages share a single bitmap cache.
 */
public class SectionsPagerAdapter extends FragmentStatePagerAdapter {

    private int count;
    private LruCache bitmapCache;



    public SectionsPagerAdapter(FragmentManager fm) {
        super(fm);
        count = Prefs.patternDrawables.length;

    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public Fragment getItem(int i) {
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
    public int getCount() {
        return count;
    }

    /**
     * Empties and drops the cache. The next page request builds a new one.
     */
    public void clearCache(){
        bitmapCache.evictAll();
        bitmapCache = null;
    }
}
