/*
 * One countdown step for the SMS code button on the bind-card page. Each run shows the remaining
 * seconds, decrements countdownSeconds and reposts itself one second later through the activity's
 * handler. Once the counter reaches zero, it restores the get-again text and re-enables the
 * button.
 */
package com.jalladex.custom.ui.activity.card;

import app.distance.ResourceIds;

/**
 * 验证码倒计时：每秒更新一次，结束后可重新获取
 */
class VerifyCodeCountdown implements Runnable {

    final BindMemberCardActivity activity;

    VerifyCodeCountdown(BindMemberCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (this.activity.countdownSeconds <= 0) {
            this.activity.getCodeText.setText(ResourceIds.StringIds.common_get_sms_code_again);
            this.activity.getCodeText.setEnabled(true);
            return;
        }
        // Starting at 60, the button shows 60, 59 … 1, and the 61st run, 60 seconds after the
        // first, restores it.
        this.activity.getCodeText.setText(this.activity.getString(ResourceIds.StringIds.common_sms_code_count,
                String.valueOf(this.activity.countdownSeconds)));
        this.activity.countdownSeconds--;
        this.activity.handler.postDelayed(this.activity.countdownTask, 1000);
    }
}
