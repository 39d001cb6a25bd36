/*
 * Ad listener whose load callback only defers to the base AdListener.
 */
package com.talverex.privacyviewprotector;

import com.google.android.gms.ads.AdListener;

class  AdEventListener extends AdListener {
    @Override
    public void onAdLoaded() {
        super.onAdLoaded();
    }
}
