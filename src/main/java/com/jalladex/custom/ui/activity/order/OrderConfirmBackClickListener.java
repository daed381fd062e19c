/*
 * Back-button handler for the order confirm screen that posts a RETURN_SEAT_ACTIVITY event through
 * the activity, with code 0 and no payload.
 */
package com.jalladex.custom.ui.activity.order;

import android.view.View;

class OrderConfirmBackClickListener implements View.OnClickListener {

    final OrderConfirmActivity activity;

    OrderConfirmBackClickListener(OrderConfirmActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.postEvent("RETURN_SEAT_ACTIVITY",0,null);
    }

}
