/*
 * Handles the ticket-issuing result for a paid order. On success it parses the data into an
 * OrderResult stored on OrderPaySuccessActivity, lets the activity render it, and then shows or
 * hides the goods section. On failure the activity's shared handler takes over.
 */
package com.jalladex.custom.ui.activity.order;

import android.view.View;

import app.adapter.MaipinListAdapter;
import app.api.ApiRequest;
import app.api.HttpResult;
import app.net.JsonUtil;
import util.Logger;

import com.jalladex.custom.net.entity.OrderResult;

/**
 * 订单出票结果（/order/get-my-order-result）
 */
class OrderStatusCallback implements ApiRequest.ResultCallback {

    final OrderPaySuccessActivity activity;
    OrderStatusCallback(OrderPaySuccessActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(String callId, HttpResult result) {
        // The progress dialog is closed for both outcomes before anything else.
        activity.dismissProgressDialog();
        if (result.isSuccess()) {
            Logger.e("OrderStatusCallback", "result = " + result.data);
            activity.orderResult = JsonUtil.fromJson(result.data, OrderResult.class);
            // handleOrderResult runs first and reads the orderResult that was just stored.
            activity.handleOrderResult();
            // 卖品信息：先只显示第一项，点击可展开
            if (activity.orderResult.goods_data != null && !activity.orderResult.goods_data.isEmpty()) {
                activity.maipinList = activity.orderResult.goods_data;
                activity.maipinLayout.setVisibility(View.VISIBLE);
                // The adapter gets a one-item sublist to display and the full list for expanding;
                // subList(0, 1) needs at least one item, which the emptiness check above ensures.
                activity.maipinAdapter = new MaipinListAdapter(activity,
                        activity.maipinList.subList(0, 1), activity.maipinList);
                OrderPaySuccessActivity.maipinListView.setAdapter(activity.maipinAdapter);
                OrderPaySuccessActivity.listHeight = 0;
                OrderPaySuccessActivity.setListViewHeight(OrderPaySuccessActivity.maipinListView);
            } else {
                activity.maipinLayout.setVisibility(View.GONE);
            }
        } else {
            activity.handleActionResult(1, callId, result);
        }
    }
}
