/*
 * Drives the send-code button's countdown on CheckOldMobileActivity. Each run shows the seconds
 * left and reposts the activity's countdownTask one second later, until the count reaches zero and
 * the button is re-enabled.
 */
package com.jalladex.custom.ui.activity.account;

import app.distance.ResourceIds;

// Ticks the SMS code countdown once per second until it reaches zero.
class CheckOldMobileCountdownRunnable implements Runnable {
    final CheckOldMobileActivity activity;

    CheckOldMobileCountdownRunnable(CheckOldMobileActivity checkOldMobileActivity) {
        this.activity = checkOldMobileActivity;
    }

    @Override
    public void run() {
        if (this.activity.countdownSeconds == 0) {
            this.activity.sendCodeButton.setText(ResourceIds.StringIds.common_get_sms_code_again);
            this.activity.sendCodeButton.setEnabled(true);
        } else {
            this.activity.sendCodeButton.setText(this.activity.getString(ResourceIds.StringIds.common_sms_code_count, String.valueOf(this.activity.countdownSeconds)));
            this.activity.handlerView.postDelayed(this.activity.countdownTask, 1000);
        }
        // This runs on both branches, so starting from 3 the button shows 3, 2 and 1, then
        // re-enables, and the count ends at -1.
        this.activity.countdownSeconds--;
    }
}
