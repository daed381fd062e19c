/*
 * Handles the nickname-update reply for UpdateNameActivity: on success it copies the activity's
 * newName into the cached user data, persists it, posts USER_DATA_CHANGE and closes the screen; on
 * failure the shared result handler reports it and the screen stays open.
 */
package com.jalladex.custom.ui.activity.account;

import app.api.ApiRequest;
import app.api.HttpResult;
import app.distance.ResourceIds;
import util.ToastUtils;
import com.jalladex.custom.application.AppContext;

class UpdateNameCallback implements ApiRequest.ResultCallback {
    final UpdateNameActivity activity;

    UpdateNameCallback(UpdateNameActivity updateNameActivity) {
        this.activity = updateNameActivity;
    }

    @Override
    public void onResult(String identifier, HttpResult result) {
        this.activity.dismissProgressDialog();
        if (result.isSuccess()) {
            ToastUtils.show(this.activity, ResourceIds.StringIds.update_success);
            // The in-memory data is updated first so that prefs saves the new nickname and
            // listeners of the event read it.
            AppContext.getInstance().appInfo.userData.nickname = this.activity.newName;
            AppContext.getInstance().prefs.saveUserData(AppContext.getInstance().appInfo.userData);
            this.activity.postEvent("USER_DATA_CHANGE", 0, null);
            this.activity.finish();
            return;
        }
        this.activity.handleActionResult(1, identifier, result);
    }
}
