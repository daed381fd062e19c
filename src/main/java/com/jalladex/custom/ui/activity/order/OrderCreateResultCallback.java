/*
 * Handles the server reply to an order-creation request from the order confirm screen. It closes
 * the progress dialog first and then takes one branch. Success parses the data into an OrderCreate
 * and applies it to the activity. An invalid promotion broadcasts a promo change and shows the
 * server message in an error dialog, an expired login asks the user to log in again, and any other
 * failure shows the message as a toast.
 */
package com.jalladex.custom.ui.activity.order;

import android.text.TextUtils;

import app.api.ApiRequest;
import app.api.HttpResult;
import app.net.JsonUtil;
import util.Logger;
import util.ToastUtils;

import com.jalladex.custom.application.AppContext;
import com.jalladex.custom.net.entity.OrderCreate;

class OrderCreateResultCallback implements ApiRequest.ResultCallback {

    final OrderConfirmActivity activity;
    OrderCreateResultCallback(OrderConfirmActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(String callId, HttpResult result) {
        activity.dismissProgressDialog();
        if(result.isSuccess()){
            activity.hideErrorPage(null);
            Logger.e(activity.activityName, "result = " + result.data);
            // The parsed result must be stored on the activity before applyOrderCreate runs,
            // because that method reads it from there.
            activity.orderCreate = JsonUtil.fromJson(result.data, OrderCreate.class);
            Logger.e("orderCreate", "" + result.data);
            activity.applyOrderCreate();
        } else if (result.errorCode == HttpResult.ERROR_PROMOTION_INVALID){
            activity.postEvent("PROMO_CHANGED", 0, null);
            activity.showErrorDialog(result.message);
        } else if (result.errorCode == HttpResult.ERROR_LOGIN_EXPIRED){
            // The expired-login dialog appears only while a token is stored; with an empty token
            // this reply produces no visible reaction.
            if(!TextUtils.isEmpty(AppContext.getInstance().appInfo.getToken())){
                activity.showLoginExpiredDialog();
            }
        }else{
            ToastUtils.show(activity.getApplicationContext(), result.message);
        }
    }
}
