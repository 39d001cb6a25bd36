package com.talverex.privacyviewprotector.ui;

import android.view.View;

/**
 * Hides the preview panel when callback a fires; the other callbacks do nothing.
 */
class HideOverlayAnimatorListener implements com.nineoldandroids.animation.Animator.AnimatorListener {

    final MainAcivity activity;

    HideOverlayAnimatorListener(MainAcivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(com.nineoldandroids.animation.Animator animator) {
        activity.previewPanel.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationStart(com.nineoldandroids.animation.Animator animator) {
    }

    @Override
    public void onAnimationCancel(com.nineoldandroids.animation.Animator animator) {
    }

    @Override
    public void onAnimationRepeat(com.nineoldandroids.animation.Animator animator) {
    }
}
