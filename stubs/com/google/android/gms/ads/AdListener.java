package com.google.android.gms.ads;

/**
 * Stand-in for the ad service's listener: hears when a banner has loaded.
 */
public abstract class AdListener {
    public void onAdLoaded() {
    }
}
