/*
 * Retry click for the finished-order error page; passes null to onPageAction on the host, which
 * must be OrderListActivity.
 */
package app.payment;

import android.view.View;

import com.jalladex.custom.ui.activity.order.OrderListActivity;

class OrderFinishedRetryListener implements View.OnClickListener {

    final OrderFinishedFragment fragment;

    OrderFinishedRetryListener(final OrderFinishedFragment f) {

        fragment = f;
    }

    @Override
    public void onClick(View v) {
        ((OrderListActivity)fragment.getActivity()).onPageAction(null);
    }
}
