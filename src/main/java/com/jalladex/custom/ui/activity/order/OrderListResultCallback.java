/*
 * Handles the server reply to the order-list request on the order list screen. On success it reads
 * the "order_data" field and parses it into the activity's order list. It copies the total amounts
 * into the order amounts, moves the status-"3" order into the shared static currentOrder, and
 * refreshes the finished and paying tabs. Failures go to the activity's common result handler with
 * action 2.
 */
package com.jalladex.custom.ui.activity.order;

import app.api.ApiRequest;
import app.api.HttpResult;
import app.net.JsonUtil;
import util.Logger;

import com.jalladex.custom.net.entity.Order;

class OrderListResultCallback  implements ApiRequest.ResultCallback {

    final OrderListActivity activity;
    OrderListResultCallback(OrderListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(String callId, HttpResult result) {
        activity.dismissProgressDialog();
        if(result.isSuccess()){
            activity.hideErrorPage(null);
            String orderField = JsonUtil.getString(result.data, "order_data");
            Logger.e("order_data", "" + result.data);
            // The list type comes from OrderListTypeToken, because a plain class literal cannot
            // express a generic List for Gson.
            activity.orders = JsonUtil.fromJson(orderField, new OrderListTypeToken(this).getType());
            OrderListActivity.currentOrder = null;
            // If several orders have status "3", the last one in the list wins. currentOrder is
            // reset to null first, so a reply with no such order clears any earlier value.
            for (Order order : activity.orders){
                //状态为"3"的订单单独保存，随后从列表中移除
                order.order_money = order.total_money;
                order.order_fee = order.total_fee;
                if(order.order_status.equals("3")){
                    OrderListActivity.currentOrder = order;
                }
            }
            // Removing the kept order means the finished tab never lists the order that the paying
            // tab shows.
            activity.orders.remove(OrderListActivity.currentOrder);
            activity.finishedFragment.reloadOrders();
            activity.payingFragment.reloadOrder();
            // When there is no current order, the second tab is selected without animation, so the
            // screen does not open on an empty paying page.
            if (activity.getCurrentOrder() == null){
                activity.tabLayout.setSelected(1);
                activity.viewPager.setCurrentItem(1, false);
            }
        }else{
            activity.handleActionResult(2, callId, result);

        }
    }
}
