/*
 * Listener for the pay success screen's dialog. Its positive button sends a cancel request for the
 * shown order, passing the order number, the id and "1", then shows a wait dialog. The reply goes
 * to the activity's cancelCallback, and the other buttons do nothing.
 */
package com.jalladex.custom.ui.activity.order;

import app.api.ApiClient;

import com.jalladex.custom.ui.DialogUtil;

class PaySuccessDialogListener implements DialogUtil.ConfirmDialogListener {

    final OrderPaySuccessActivity activity;

    PaySuccessDialogListener(OrderPaySuccessActivity activity) {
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
        ApiClient.cancelOrder(activity.order.order_num, activity.order.id, "1", activity.cancelCallback);
        activity.showDefaultWaitDialog();
    }

}
