/*
 * When a payment tab is tapped, highlights it and smooth-scrolls the payment pager to the same
 * index, so tabs and pages share one numbering.
 */
package com.jalladex.custom.ui.activity.order;

import com.jalladex.custom.ui.widget.SelectorTabLayout;

class PaymentTabSelectListener implements SelectorTabLayout.OnTabSelectedListener {

    final OrderPaymentActivity activity;
    PaymentTabSelectListener(OrderPaymentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTabSelected(int index, String title) {
        activity.paymentTabLayout.setSelected(index);
        activity.paymentPager.setCurrentItem(index, true);
    }

}
