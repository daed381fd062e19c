/*
 * Handles the reply of a balance or order request for the recharge result screen. It stores the
 * parsed order and balance on the activity and shows the result on both the success and failure
 * paths. On success it also sends the card, updated with the new balance, in a CARD_BANLANCE event
 * so other listeners see it.
 */
package com.jalladex.custom.ui.activity.card;

import android.os.Bundle;

import app.api.ApiRequest;
import app.api.HttpResult;
import app.net.JsonUtil;
import util.Logger;
import util.ToastUtils;

import com.jalladex.custom.net.entity.OrderResult;

class BalanceCallback implements ApiRequest.ResultCallback {

    final CardRechargeSuccessActivity activity;

    BalanceCallback(CardRechargeSuccessActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(String baseUrl, HttpResult result) {
        this.activity.dismissProgressDialog();
        if (result.isSuccess()) {
            this.activity.hideErrorPage(null);
            this.activity.orderResult = JsonUtil.fromJson(result.data, OrderResult.class);
            this.activity.balance = JsonUtil.getString(result.data, "balance");
            Logger.e("HttpResultListener", "order_status:" + this.activity.orderResult.order_status);
            Bundle bundle = new Bundle();
            this.activity.memberCard.balance = this.activity.balance;
            bundle.putSerializable("MCARD_BANLANCE", this.activity.memberCard);
            this.activity.postEvent("CARD_BANLANCE", 0, bundle);
            this.activity.showRechargeResult();
            return;
        }
        ToastUtils.show(this.activity.getApplicationContext(), result.message);
        // An order parsed earlier is kept. Only when none exists is a result with order_status "3"
        // put in its place, so showRechargeResult always has a status to show.
        if (this.activity.orderResult == null) {
            this.activity.orderResult = new OrderResult();
            this.activity.orderResult.order_status = "3";
        }
        this.activity.showRechargeResult();
    }
}
