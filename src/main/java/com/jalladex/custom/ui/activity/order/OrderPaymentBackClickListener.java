/*
 * Sends a click on the payment page's back view to the activity's onBackPressed, so it behaves
 * exactly like the system Back key.
 */
package com.jalladex.custom.ui.activity.order;

import android.view.View;

class OrderPaymentBackClickListener implements View.OnClickListener {

    final OrderPaymentActivity activity;

    OrderPaymentBackClickListener(OrderPaymentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // 与返回键相同：先询问是否放弃支付
        activity.onBackPressed();
    }

}
