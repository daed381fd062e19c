/*
 * Reacts to the payment timeout dialog. Only the positive button acts: it posts
 * PAY_TIME_OUT_ACTIVITY to listening pages and then finishes the payment activity.
 */
package com.jalladex.custom.ui.activity.order;

import com.jalladex.custom.ui.DialogUtil;

/**
 * 支付超时：通知选座、确认订单、订单列表等页面，并关闭支付页
 */
class OverTimeDialogListener implements DialogUtil.ConfirmDialogListener {

    final OrderPaymentActivity activity;
    OverTimeDialogListener(OrderPaymentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNeutralClick(int tag) {

    }

    @Override
    public void onNegativeClick(int tag) {
    }

    @Override
    public void onPositiveClick(int tag) {
        activity.postEvent("PAY_TIME_OUT_ACTIVITY", 0, null);
        activity.finish();
    }

}
