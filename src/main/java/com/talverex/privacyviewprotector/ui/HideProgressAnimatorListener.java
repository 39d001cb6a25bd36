package com.talverex.privacyviewprotector.ui;

import android.view.View;

/**
 * Animation callback that hides the preview layout when callback a fires; the other callbacks do
 * nothing.
 */
class HideProgressAnimatorListener implements com.nineoldandroids.animation.Animator.AnimatorListener {

    final AutoSettingActivity activity;

    HideProgressAnimatorListener(AutoSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(com.nineoldandroids.animation.Animator animator) {
        activity.previewLayout.setVisibility(View.GONE);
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
