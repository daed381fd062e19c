/*
 * Listens to the ticket slide-in animation on the order confirm screen and clears the animation
 * from the activity's ticketLayout when it ends. The start and repeat callbacks do nothing.
 */
package com.jalladex.custom.ui.activity.order;

import android.view.animation.Animation;

/**
 * 影票从顶部滑入的动画
 */
class SlideAnimationListener implements Animation.AnimationListener {

    final OrderConfirmActivity activity;

    SlideAnimationListener(OrderConfirmActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // 影票已落到原位
        activity.ticketLayout.clearAnimation();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

}
