/*
 * Retry click for the order-paying error page; passes null to onPageAction on the host, which must
 * be OrderListActivity.
 */
package app.payment;

import android.view.View;

import com.jalladex.custom.ui.activity.order.OrderListActivity;

class OrderPayingRetryListener implements View.OnClickListener {

    final OrderPayingFragment fragment;

    OrderPayingRetryListener(final OrderPayingFragment f) {

        fragment = f;
    }

    @Override
    public void onClick(View v) {
        ((OrderListActivity)fragment.getActivity()).onPageAction(null);
    }
}
