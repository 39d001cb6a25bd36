package com.talverex.privacyviewprotector.ui;

import android.view.View;

/**
 * Hides the preview panel when callback a fires; the other callbacks do nothing.
 */
class HideOverlayAnimatorListener implements com.c.a.b {

    final MainAcivity activity;

    HideOverlayAnimatorListener(MainAcivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(com.c.a.a animator) {
        activity.previewPanel.setVisibility(View.GONE);
    }

    @Override
    public void b(com.c.a.a animator) {
    }

    @Override
    public void c(com.c.a.a animator) {
    }

    @Override
    public void d(com.c.a.a animator) {
    }
}
