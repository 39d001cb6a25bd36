package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Stand-in for the ad service's banner view: no ad network is reached. Loading a request shows a
 * plain placeholder banner, then tells the listener that the ad has loaded.
 */
public class AdView extends FrameLayout {
    private AdListener adListener;

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * No ad size or unit ID check here; the real view throws without them.
     */
    public void loadAd(AdRequest request) {
        removeAllViews();
        TextView banner = new TextView(getContext());
        banner.setText("Ad");
        banner.setGravity(Gravity.CENTER);
        banner.setTextColor(Color.BLACK);
        banner.setBackgroundColor(Color.LTGRAY);
        addView(banner, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        post(new LoadedNotice(this));
    }

    public void destroy() {
        removeAllViews();
        adListener = null;
    }

    /**
     * Reports the load once the view's queue reaches it, as the real banner does after loading.
     */
    private static class LoadedNotice implements Runnable {
        private final AdView view;

        LoadedNotice(AdView view) {
            this.view = view;
        }

        @Override
        public void run() {
            if (view.adListener != null) {
                view.adListener.onAdLoaded();
            }
        }
    }
}
