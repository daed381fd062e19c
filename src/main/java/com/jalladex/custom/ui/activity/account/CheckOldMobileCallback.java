/*
 * Handles replies for the old-mobile check screen after closing its progress dialog: failures go
 * to the activity's shared result handler, a successful set-phone reply opens the bind-new-mobile
 * screen, and a successful send-message reply starts the resend countdown; other successful
 * replies do nothing.
 */
package com.jalladex.custom.ui.activity.account;

import app.api.ApiRequest;
import app.api.HttpResult;
import app.distance.ResourceIds;
import app.net.ActivityNavigator;
import util.ToastUtils;

class CheckOldMobileCallback implements ApiRequest.ResultCallback {
    final CheckOldMobileActivity activity;

    CheckOldMobileCallback(CheckOldMobileActivity checkOldMobileActivity) {
        this.activity = checkOldMobileActivity;
    }

    @Override
    public void onResult(String identifier, HttpResult result) {
        this.activity.dismissProgressDialog();
        if (!result.isSuccess()) {
            this.activity.handleActionResult(1, identifier, result);
        } else if (identifier.equals("http://api.cinema.example/user/set-phone")) {
            ActivityNavigator.openBindNewMobile(this.activity);
        } else if (identifier.equals("http://api.cinema.example/user/send-message")) {
            // The counter is set to 60 and the send button disabled before countdownTask is posted
            // on handlerView, so both are in place when the task first runs.
            this.activity.countdownSeconds = 60;
            this.activity.sendCodeButton.setEnabled(false);
            this.activity.handlerView.post(this.activity.countdownTask);
            ToastUtils.show(this.activity.getBaseContext(), ResourceIds.StringIds.code_send);
        }
    }
}
