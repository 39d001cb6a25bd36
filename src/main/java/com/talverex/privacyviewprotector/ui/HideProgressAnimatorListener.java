package com.talverex.privacyviewprotector.ui;

import android.view.View;

/**
 * Animation callback that hides the preview layout when callback a fires; the other callbacks do
 * nothing.
 */
class HideProgressAnimatorListener implements com.c.a.b {

    final AutoSettingActivity activity;

    HideProgressAnimatorListener(AutoSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(com.c.a.a animator) {
        activity.previewLayout.setVisibility(View.GONE);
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
