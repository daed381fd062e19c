/*
 * Handles a response carrying the cinema list during binding. It refreshes the selected cinema
 * from the response and checks the card number and password stored on the activity. It then sends
 * the bind request, whose result goes to the activity's bindCallback. The progress dialog is
 * dismissed only on an early exit; on the path that sends, it stays up for the bind request.
 */
package com.jalladex.custom.ui.activity.card;

import android.text.TextUtils;

import app.api.ApiClient;
import app.api.ApiRequest;
import app.api.HttpResult;
import app.distance.ResourceIds;
import util.ToastUtils;

/**
 * 绑定会员卡：确认所选影院后提交卡号、密码（和验证码）
 */
class BindCardSubmitListener implements ApiRequest.ResultCallback {

    final BindMemberCardActivity activity;

    BindCardSubmitListener(BindMemberCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(String baseUrl, HttpResult result) {
        if (!result.isSuccess()) {
            this.activity.dismissProgressDialog();
            this.activity.handleActionResult(1, baseUrl, result);
            return;
        }
        CinemaListResponseListener.refreshSelectedCinema(this.activity, result);
        // Number and password are checked after the refresh, so a missing value still updates
        // selectedCinema but sends nothing.
        if (TextUtils.isEmpty(this.activity.cardNumber)) {
            this.activity.dismissProgressDialog();
            ToastUtils.show(this.activity, ResourceIds.StringIds.card_number_not_empty);
            return;
        }
        if (TextUtils.isEmpty(this.activity.cardPassword)) {
            this.activity.dismissProgressDialog();
            ToastUtils.show(this.activity, ResourceIds.StringIds.pwd_not_empty);
            return;
        }
        String code = this.activity.verifyCodeInput.getText().toString().trim();
        // The two empty strings are passed as given; the code is the trimmed text of
        // verifyCodeInput, which is empty if nothing was typed.
        ApiClient.bindCard(this.activity.selectedCinema.id, this.activity.cardNumber, this.activity.cardPassword,
                "", "", code, this.activity.bindCallback);
    }
}
