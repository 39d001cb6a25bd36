package com.talverex.privacyviewprotector.ui;

import android.view.View;

import com.nineoldandroids.animation.Animator;

/**
 * Animation callback that hides the preview layout when the fade ends; the other callbacks do
 * nothing.
 */
class HidePreviewAnimatorListener implements Animator.AnimatorListener {

    final AutoSettingActivity activity;

    HidePreviewAnimatorListener(AutoSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        // GONE, not INVISIBLE, so the hidden preview gives up its space in the layout. A cancelled
        // fade also ends here, so the preview is hidden either way.
        activity.previewLayout.setVisibility(View.GONE);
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
