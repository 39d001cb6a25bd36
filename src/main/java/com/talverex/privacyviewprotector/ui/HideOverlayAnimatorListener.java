/*
 * Animator callback bound to MainAcivity that sets previewPanel to GONE when the animation ends.
 * GONE rather than INVISIBLE means the panel stops taking layout space once the fade is over.
 */
package com.talverex.privacyviewprotector.ui;

import android.view.View;

import com.nineoldandroids.animation.Animator;

/**
 * Hides the preview panel when the fade ends; the other callbacks do nothing.
 */
class HideOverlayAnimatorListener implements Animator.AnimatorListener {

    final MainAcivity activity;

    HideOverlayAnimatorListener(MainAcivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        activity.previewPanel.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationStart(Animator animator) {
    }

    @Override
    public void onAnimationCancel(Animator animator) {
    }

    @Override
    public void onAnimationRepeat(Animator animator) {
    }
}
