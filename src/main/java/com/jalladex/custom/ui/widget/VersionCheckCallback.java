/*
 * Receives the update-check reply for the side menu and closes its loading dialog. It then offers
 * a new version in a confirm dialog, reports that the app is already current, or shows the
 * server's error message.
 */
package com.jalladex.custom.ui.widget;

import android.text.TextUtils;

import app.api.ApiRequest;
import app.api.HttpResult;
import app.net.JsonUtil;
import app.net.StringUtils;

import app.distance.ResourceIds;

import util.ToastUtils;

import com.jalladex.custom.net.entity.ClientUpdateInfo;
import com.jalladex.custom.ui.DialogUtil;

class VersionCheckCallback
implements ApiRequest.ResultCallback {
    final SideMenuView sideMenu;

    VersionCheckCallback(SideMenuView sideMenuView) {
        this.sideMenu = sideMenuView;
    }

    @Override
    public void onResult(String url, HttpResult httpResult) {
        // The loading dialog closes first, whatever the reply, including replies for other
        // requests.
        this.sideMenu.dismissDialog();
        // Only replies for the update-check endpoint are acted on; any other url is ignored.
        if (url.equals("http://api.cinema.example/app/update")) {
            if (httpResult.isSuccess()) {
                final ClientUpdateInfo clientUpdateInfo = JsonUtil.fromJson(httpResult.data, ClientUpdateInfo.class);
                if (clientUpdateInfo.isUpdate()) {
                    String desc = clientUpdateInfo.desc;
                    // When the server sends no description, the prompt uses a localized warning
                    // built with the new version.
                    if (StringUtils.isEmpty(desc)) {
                        desc = this.sideMenu.getContext().getString(ResourceIds.StringIds.check_version_download_warning, clientUpdateInfo.version);
                    }
                    DialogUtil.showConfirmDialog(this.sideMenu.getContext(), this.sideMenu.getContext().getString(ResourceIds.StringIds.check_version_has_new), desc, this.sideMenu.getContext().getString(ResourceIds.StringIds.common_update), this.sideMenu.getContext().getString(ResourceIds.StringIds.common_cancel), new UpdateDialogListener(this, clientUpdateInfo), true);
                } else {
                    ToastUtils.show(this.sideMenu.activity, this.sideMenu.getContext().getString(ResourceIds.StringIds.check_version_latest));
                }
            } else if (!TextUtils.isEmpty(httpResult.message)) {
                ToastUtils.show(this.sideMenu.activity, httpResult.message);
            }
        }
    }

}
