/*
 * Receives the replies for paying or cancelling a pending order and tells them apart by request
 * identifier. A cancel posts an event and closes the page. A pay reply is parsed into the
 * activity's OrderCreate and applied. Any other identifier is ignored.
 */
package com.jalladex.custom.ui.activity.order;

import app.api.ApiRequest;
import app.api.HttpResult;
import app.net.JsonUtil;

import com.jalladex.custom.net.entity.OrderCreate;

/**
 * 待支付订单的“去支付”（/order/unfinished-order）与“取消订单”（/order/cancel-my-order）结果
 */
class PayingResultCallback implements ApiRequest.ResultCallback {

    final OrderPaySuccessActivity activity;
    PayingResultCallback(OrderPaySuccessActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(String url, HttpResult result) {
        activity.dismissProgressDialog();
        if (!result.isSuccess()) {
            // A failure on either request goes to the shared handler and stops here.
            activity.handleActionResult(1, url, result);
            return;
        }
        if (url.equals("http://api.cinema.example/order/cancel-my-order")) {
            // 订单列表的待支付页随之清空
            activity.postEvent("SHOWERRORPAGE", 0, null);
            activity.finish();
        } else if (url.equals("http://api.cinema.example/order/unfinished-order")) {
            activity.orderCreate = JsonUtil.fromJson(result.data, OrderCreate.class);
            activity.applyOrderCreate();
        }
    }
}
