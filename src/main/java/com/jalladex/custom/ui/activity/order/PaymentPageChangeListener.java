/*
 * Keeps the tab highlight and the price area in step with swipes on the payment pager, passing the
 * page index on to the step handler.
 */
package com.jalladex.custom.ui.activity.order;

import android.support.v4.view.ViewPager;

class PaymentPageChangeListener implements ViewPager.OnPageChangeListener {

    final OrderPaymentActivity activity;
    PaymentPageChangeListener(OrderPaymentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // 0 会员卡，1 在线支付，2 优惠券
        activity.paymentTabLayout.setSelected(position);
        // Sending a message puts onPaymentStep on the handler's queue instead of running it inside
        // the pager callback.
        activity.stepHandler.sendEmptyMessage(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

}
