/*
 * One callback serves three UserAccountActivity requests, told apart by the identifier: logout,
 * user-info update and user-info fetch. A successful update passes the activity's own callback to
 * getUserInfo, so it ends in the fetch branch, which saves fresh user data and sends
 * USER_DATA_CHANGE. Any other identifier only closes the progress dialog.
 */
package com.jalladex.custom.ui.activity.account;

import app.api.ApiClient;
import app.api.ApiRequest;
import app.api.HttpResult;
import app.distance.ResourceIds;
import app.net.ImageLoader;
import app.net.JsonUtil;
import util.Logger;
import util.ToastUtils;
import com.jalladex.custom.application.AppContext;
import com.jalladex.custom.net.entity.UserData;

class UserAccountCallback implements ApiRequest.ResultCallback {
    final UserAccountActivity activity;

    UserAccountCallback(UserAccountActivity userAccountActivity) {
        this.activity = userAccountActivity;
    }

    @Override
    public void onResult(String identifier, HttpResult result) {
        this.activity.dismissProgressDialog();
        // Logout clears login data and finishes the screen whether or not the call succeeded; both
        // branches send USER_LOG_OUT, and only a failure is also reported through
        // handleActionResult.
        if (identifier.equals("http://api.cinema.example/user/logout")) {
            if (result.isSuccess()) {
                AppContext.getInstance().getEventDispatcher().sendAction("USER_LOG_OUT", 0, null);
            } else {
                AppContext.getInstance().getEventDispatcher().sendAction("USER_LOG_OUT", 0, null);
                this.activity.handleActionResult(1, identifier, result);
            }
            AppContext.getInstance().clearLoginData();
            this.activity.finish();
        } else if (identifier.equals("http://api.cinema.example/user/update-user-info")) {
            if (result.isSuccess()) {
                ToastUtils.show(this.activity, ResourceIds.StringIds.update_success);
                ApiClient.getUserInfo(AppContext.getInstance().appInfo.getToken(), this.activity.callback);
                return;
            }
            // On a failed update the avatar view is reloaded from the cached head_img, with
            // home_swip_icon_image as the placeholder drawable.
            Logger.log("UPDATE_USER_INFO", "mAvatarView:" + AppContext.getInstance().appInfo.userData.head_img);
            ImageLoader.display(AppContext.getInstance().appInfo.userData.head_img, this.activity.avatarView, ResourceIds.DrawableIds.home_swip_icon_image);
            this.activity.handleActionResult(1, identifier, result);
            this.activity.avatarView.postInvalidate();
        } else if (!identifier.equals("http://api.cinema.example/user/user-info")) {
        } else {
            if (result.isSuccess()) {
                // The user_data field is parsed, saved to prefs and put in the in-memory cache
                // before the event goes out, so listeners see the new data; a failed fetch changes
                // nothing.
                UserData userData = JsonUtil.fromJson(JsonUtil.getString(result.data, "user_data"), UserData.class);
                AppContext.getInstance().prefs.saveUserData(userData);
                AppContext.getInstance().appInfo.userData = userData;
                AppContext.getInstance().getEventDispatcher().sendAction("USER_DATA_CHANGE", 0, null);
            }
        }
    }
}
