/*
 * Handles the server reply to a card recharge order request. It closes the progress dialog, and on
 * success stores the returned order number on the current card, builds a PayHelper for the entered
 * amount, and starts an Alipay or UnionPay payment from the matching field of the reply. Failures
 * go to the activity's shared result handler.
 */
package com.jalladex.custom.ui.activity.card;

import app.api.ApiRequest;
import app.api.HttpResult;
import app.net.JsonUtil;
import app.net.PayHelper;
import app.net.StringUtils;

import com.jalladex.custom.net.entity.AlipayOrder;

class RechargePayCallback implements ApiRequest.ResultCallback {

    final CardRechargeActivity activity;

    RechargePayCallback(CardRechargeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(String baseUrl, HttpResult result) {
        this.activity.dismissProgressDialog();
        if (result.isSuccess()) {
            String order_no = JsonUtil.getString(result.data, "order_no");
            this.activity.currentCard.rechargeOrderId = order_no;
            this.activity.payHelper = new PayHelper(this.activity, null, activity.amountText, activity.currentCard);
            String json;
            String data;
            // An unmatched pay type or an empty payload leaves the helper built but starts no
            // payment.
            if (this.activity.payTypeSelector.getPayType().equals("alipay")) {

                json = JsonUtil.getString(result.data, "alipay");
                // An empty JSON array counts as no Alipay order.
                if (StringUtils.isNotEmpty(json) && !json.equals("[]")) {
                    this.activity.alipayOrder = JsonUtil.fromJson(json, AlipayOrder.class);
                    this.activity.payHelper.pay("", order_no, "alipay", PayHelper.buildOrderInfo(this.activity.alipayOrder), "");
                }
            } else if (this.activity.payTypeSelector.getPayType().equals("unionPay")) {
                data = JsonUtil.getString(result.data, "unionPay");
                if (StringUtils.isNotEmpty(data)) {
                    this.activity.payHelper.pay("", order_no, "unionPay", data, "");
                }
            }
            return;
        }
        this.activity.handleActionResult(1, baseUrl, result);
    }
}
