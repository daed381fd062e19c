/*
 * Runs the delayed search for OrderFinishedFragment and installs a new adapter built from either
 * the full order list or the orders whose movie name contains the trimmed search text.
 */
package app.payment;

import android.text.TextUtils;

import app.adapter.OrderFinishAdapter;

import com.jalladex.custom.net.entity.Order;

import java.util.ArrayList;
import java.util.List;

class OrderSearchTask implements Runnable {

    final OrderFinishedFragment fragment;

    OrderSearchTask(final OrderFinishedFragment f) {

        fragment = f;
    }

    @Override
    public void run() {

        // With no orders loaded there is nothing to filter, and the current view is left as it is.
        if (fragment.orders == null || fragment.orders.isEmpty()) {

            return;
        }
        String filterKey = fragment.searchInput.getText().toString().trim();
        if (TextUtils.isEmpty(filterKey)) {

            fragment.orderAdapter = new OrderFinishAdapter(fragment.getActivity(), fragment.orders);
            fragment.orderList.setAdapter(fragment.orderAdapter);
        } else {

            List<Order> list = new ArrayList<>();
            for (Order order : fragment.orders) {
                // Case-sensitive substring match: the key "Star" matches "Star Wars" but not "star
                // trek".
                if (order.movie_name.indexOf(filterKey) >= 0) {
                    list.add(order);
                }
            }
            fragment.orderAdapter = new OrderFinishAdapter(fragment.getActivity(), list);
            fragment.orderList.setAdapter(fragment.orderAdapter);
        }
    }
}
