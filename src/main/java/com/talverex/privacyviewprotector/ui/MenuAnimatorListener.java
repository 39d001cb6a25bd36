package com.talverex.privacyviewprotector.ui;

import android.view.View;

import com.talverex.privacyviewprotector.util.Logger;

/**
 * Menu animation callbacks: b shows the panel when it fires, a clears the animating flag.
 */
class MenuAnimatorListener implements com.c.a.b {

    final MainAcivity activity;

    MenuAnimatorListener(MainAcivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(com.c.a.a animator) {
        activity.menuAnimating = false;
        Logger.debug("Mo Menu Ket Thuc");
    }

    @Override
    public void b(com.c.a.a animator) {
        activity.menuPanel.setVisibility(View.VISIBLE);
    }

    @Override
    public void c(com.c.a.a animator) {
    }

    @Override
    public void d(com.c.a.a animator) {
    }
}
