/*
 * Listener for the order confirm screen's confirmation dialog: the positive button makes the
 * activity create the order, while the neutral and negative buttons do nothing.
 */
package com.jalladex.custom.ui.activity.order;

import com.jalladex.custom.ui.DialogUtil;

class OrderConfirmDialogListener implements DialogUtil.ConfirmDialogListener {

    final OrderConfirmActivity activity;
    OrderConfirmDialogListener(OrderConfirmActivity activity) {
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
        activity.createOrder();
    }

}
