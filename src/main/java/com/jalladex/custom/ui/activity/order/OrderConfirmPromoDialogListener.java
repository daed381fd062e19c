/*
 * Listener for the order confirm screen's promotion dialog. Only the positive button acts; the
 * neutral and negative buttons do nothing.
 */
package com.jalladex.custom.ui.activity.order;

import com.jalladex.custom.ui.DialogUtil;

class OrderConfirmPromoDialogListener implements DialogUtil.ConfirmDialogListener {

    final OrderConfirmActivity activity;
    OrderConfirmPromoDialogListener(OrderConfirmActivity activity) {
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
        // On confirm the total is recalculated, then the order's promo id and promo rule id are
        // set to empty strings.
        activity.recalculateTotal();
        activity.order.promo_id = "";
        activity.order.promo_rule_id = "";
    }

}
