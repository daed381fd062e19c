/*
 * Passes each message's what value, the selected payment page index, to the activity's
 * onPaymentStep on the handler's thread.
 */
package com.jalladex.custom.ui.activity.order;

import android.os.Handler;
import android.os.Message;

/**
 * 切换支付方式后刷新价格区域，msg.what 为支付页的位置
 */
class PaymentStepHandler extends Handler {

    final OrderPaymentActivity activity;

    PaymentStepHandler(OrderPaymentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        activity.onPaymentStep(msg.what);
        super.handleMessage(msg);
    }
}
