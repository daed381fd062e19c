/*
 * Gives the payment page's message dialog a listener whose neutral, negative and positive handlers
 * all do nothing, so pressing any button triggers no further action here.
 */
package com.jalladex.custom.ui.activity.order;

import com.jalladex.custom.ui.DialogUtil;

/**
 * 支付页的提示框，只需关闭
 */
class MessageDialogListener implements DialogUtil.ConfirmDialogListener {

    final OrderPaymentActivity activity;
    MessageDialogListener(OrderPaymentActivity activity) {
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
    }

}
