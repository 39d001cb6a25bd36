/*
 * Listener for MainAcivity's menu animation. menuPanel is made VISIBLE at the start rather than
 * the end so the panel can be seen while it animates in. menuAnimating is cleared only at the end,
 * so code checking that flag treats the menu as moving for the animation's whole run.
 */
package com.talverex.privacyviewprotector.ui;

import android.view.View;

import com.nineoldandroids.animation.Animator;
import com.talverex.privacyviewprotector.util.Logger;

/**
 * Menu animation callbacks: the start shows the panel, the end clears the animating flag.
 */
class MenuOpenListener implements Animator.AnimatorListener {

    final MainAcivity activity;

    MenuOpenListener(MainAcivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        activity.menuAnimating = false;
        Logger.debug("Mo Menu Ket Thuc");
    }

    @Override
    public void onAnimationStart(Animator animator) {
        activity.menuPanel.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationCancel(Animator animator) {
    }

    @Override
    public void onAnimationRepeat(Animator animator) {
    }
}
