/*
 * Drives the get-code button. send shows the wait dialog and requests the SMS code. start is
 * called once the send succeeds and posts this object to the activity's handler. Each run shows
 * the remaining seconds and reposts itself one second later, until the count runs out and the
 * button is re-enabled. stop removes any pending post.
 */
package com.jalladex.custom.ui.activity.logon;

import android.widget.TextView;

import app.api.ApiClient;
import app.api.ApiRequest;
import app.distance.ResourceIds;
import util.ToastUtils;

import com.jalladex.custom.ui.BaseActivity;

/**
 * 获取短信验证码按钮：发送验证码，发送成功后倒计时 60 秒，每秒更新一次，结束后可重新获取
 */
class SmsCodeCountdown implements Runnable {
    final BaseActivity activity;
    final TextView getCodeButton;
    /**
     * Counts down from 60: run shows 60 first, then 59 down to 1, and the run after 1 re-enables
     * the button about 60 seconds after start.
     */
    int countdownSeconds;

    SmsCodeCountdown(BaseActivity activity, TextView getCodeButton) {
        this.activity = activity;
        this.getCodeButton = getCodeButton;
    }

    // 请求发送验证码，结果回到 callback
    void send(String type, String mobile, ApiRequest.ResultCallback callback) {
        this.activity.showDefaultWaitDialog();
        ApiClient.sendMessage(type, mobile, callback);
    }

    // 验证码已发送：按钮不可点，开始倒计时
    void start() {
        this.countdownSeconds = 60;
        this.getCodeButton.setEnabled(false);
        this.activity.handler.post(this);
        ToastUtils.show(this.activity, ResourceIds.StringIds.code_send);
    }

    void stop() {
        this.activity.handler.removeCallbacks(this);
    }

    @Override
    public void run() {
        if (this.countdownSeconds <= 0) {
            this.getCodeButton.setText(ResourceIds.StringIds.common_get_sms_code_again);
            this.getCodeButton.setEnabled(true);
            return;
        }
        this.getCodeButton.setText(this.activity.getString(ResourceIds.StringIds.common_sms_code_count,
                String.valueOf(this.countdownSeconds)));
        this.countdownSeconds--;
        this.activity.handler.postDelayed(this, 1000);
    }
}
