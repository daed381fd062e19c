/*
 * Handles the SMS code request result on the bind-card page. On success it sets the counter to 60,
 * disables the get-code button so no second request can start, posts the countdown task and shows
 * a sent toast.
 */
package com.jalladex.custom.ui.activity.card;

import app.api.ApiRequest;
import app.api.HttpResult;
import app.distance.ResourceIds;
import util.ToastUtils;

/**
 * 会员卡手机验证码已发送：开始60秒倒计时
 */
class VerifyCodeResponseListener implements ApiRequest.ResultCallback {

    final BindMemberCardActivity activity;

    VerifyCodeResponseListener(BindMemberCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(String baseUrl, HttpResult result) {
        this.activity.dismissProgressDialog();
        if (!result.isSuccess()) {
            this.activity.handleActionResult(1, baseUrl, result);
            return;
        }
        this.activity.countdownSeconds = 60;
        this.activity.getCodeText.setEnabled(false);
        // post runs the first step at once; VerifyCodeCountdown reposts itself every second after
        // that.
        this.activity.handler.post(this.activity.countdownTask);
        ToastUtils.show(this.activity, ResourceIds.StringIds.code_send);
    }
}
