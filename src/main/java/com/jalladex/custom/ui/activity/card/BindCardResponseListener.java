/*
 * Handles the bind-card result. The progress dialog is dismissed first, and a failure goes to the
 * activity's shared result handler. On success it shows a toast, posts a MEMBER_CARD_ADD event and
 * finishes the page.
 */
package com.jalladex.custom.ui.activity.card;

import app.api.ApiRequest;
import app.api.HttpResult;
import app.distance.ResourceIds;
import util.ToastUtils;

/**
 * 绑定会员卡结果：成功后通知新增会员卡并关闭页面
 */
class BindCardResponseListener implements ApiRequest.ResultCallback {

    final BindMemberCardActivity activity;

    BindCardResponseListener(BindMemberCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(String baseUrl, HttpResult result) {
        this.activity.dismissProgressDialog();
        if (!result.isSuccess()) {
            // On failure the page stays open.
            this.activity.handleActionResult(1, baseUrl, result);
            return;
        }
        ToastUtils.show(this.activity, ResourceIds.StringIds.bind_card_success);
        this.activity.postEvent("MEMBER_CARD_ADD", 0, null);
        this.activity.finish();
    }
}
