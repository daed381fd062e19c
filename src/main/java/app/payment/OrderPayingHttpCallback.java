/*
 * Handles HTTP results for the order-paying screen, choosing a branch by the request URL. A
 * successful cancel shows the "no order to pay" page and clears both the fragment's order and the
 * activity's current order. A successful unfinished-order request parses the data as OrderCreate
 * and then starts payment, so orderCreate is set before startPayment runs. Failures in either
 * branch go to the activity's handleActionResult with code 1.
 */
package app.payment;

import app.api.ApiRequest;
import app.api.HttpResult;
import app.distance.ResourceIds.StringIds;
import app.net.JsonUtil;

import com.jalladex.custom.net.entity.OrderCreate;
import com.jalladex.custom.ui.BaseActivity;
import com.jalladex.custom.ui.activity.order.OrderListActivity;

class OrderPayingHttpCallback implements ApiRequest.ResultCallback {

    final OrderPayingFragment fragment;

    OrderPayingHttpCallback(final OrderPayingFragment f) {

        fragment = f;
    }

    @Override
    public void onResult(String url, HttpResult result) {

        // Loading is hidden for every result, including URLs neither branch matches.
        fragment.hideLoading();

        if (url.equals("http://api.cinema.example/order/cancel-my-order")) {

            if (result.isSuccess()) {

                fragment.showErrorPage(fragment.getActivity().getString(StringIds.has_no_order_to_pay));
                fragment.order = null;
                OrderListActivity.clearCurrentOrder();
            } else {

                ((BaseActivity)fragment.getActivity()).handleActionResult(1, url, result);
            }
        } else if (url.equals("http://api.cinema.example/order/unfinished-order")) {

            if (result.isSuccess()) {

                fragment.orderCreate = JsonUtil.fromJson(result.data, OrderCreate.class);
                fragment.startPayment();
            } else {

                ((BaseActivity)fragment.getActivity()).handleActionResult(1, url, result);
            }
        }
    }
}
