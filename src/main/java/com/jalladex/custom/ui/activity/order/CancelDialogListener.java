/*
 * Handles the confirm dialog for giving up a payment. Only the positive button acts; the neutral
 * and negative buttons do nothing here.
 */
package com.jalladex.custom.ui.activity.order;

import com.jalladex.custom.ui.DialogUtil;

/**
 * 放弃支付：返回选座页
 */
class CancelDialogListener implements DialogUtil.ConfirmDialogListener {

    final OrderPaymentActivity activity;
    CancelDialogListener(OrderPaymentActivity activity) {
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
        // Clears the activity's countdownRunning flag before returnToSeats runs and the screen
        // finishes.
        activity.countdownRunning = false;
        activity.returnToSeats();
        activity.finish();
    }

}
