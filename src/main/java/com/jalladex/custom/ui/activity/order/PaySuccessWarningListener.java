/*
 * Gives the ticket-failure warning dialog on the pay-success page a listener whose three button
 * handlers are all empty, so no button causes further work here.
 */
package com.jalladex.custom.ui.activity.order;

import com.jalladex.custom.ui.DialogUtil;

/**
 * 出票失败的提示框，只需关闭
 */
class PaySuccessWarningListener implements DialogUtil.ConfirmDialogListener {

    final OrderPaySuccessActivity activity;
    PaySuccessWarningListener(OrderPaySuccessActivity activity) {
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
