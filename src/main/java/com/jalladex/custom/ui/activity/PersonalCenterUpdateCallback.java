/*
 * Handles the version-check reply. It first dismisses the loading dialog, then acts only on
 * replies tagged with the update endpoint. If an update exists, it shows a confirm dialog with the
 * release notes and hands the ClientUpdateInfo to PersonalCenterUpdateListener. Otherwise it shows
 * a toast that the app is up to date. A failed request shows the server message only when there is
 * one.
 */
package com.jalladex.custom.ui.activity;

import android.text.TextUtils;

import app.api.ApiRequest;
import app.api.HttpResult;
import app.distance.ResourceIds;
import app.net.JsonUtil;
import app.net.StringUtils;
import util.ToastUtils;
import com.jalladex.custom.net.entity.ClientUpdateInfo;
import com.jalladex.custom.ui.DialogUtil;

class PersonalCenterUpdateCallback implements ApiRequest.ResultCallback {

	final PersonalCenterActivity personalCenterActivity;

	PersonalCenterUpdateCallback(PersonalCenterActivity personalCenterActivity) {
		this.personalCenterActivity = personalCenterActivity;
	}

	@Override
	public void onResult(String tag, HttpResult result) {
		personalCenterActivity.dismissLoadingDialog();

		// Replies with any other tag stop here, after the dialog is already closed.
		if (tag.equals("http://api.cinema.example/app/update")) {
			if (result.isSuccess()) {
				final ClientUpdateInfo clientUpdateInfo = JsonUtil.fromJson(result.data, ClientUpdateInfo.class);
				if (clientUpdateInfo.isUpdate()) {
					String content = clientUpdateInfo.desc;
					// When desc is empty, a resource string formatted with the new version is used
					// instead.
					if (StringUtils.isEmpty(content)) {
						content = personalCenterActivity.getString(ResourceIds.StringIds.check_version_download_warning, clientUpdateInfo.version);
					}
					DialogUtil.showConfirmDialog(personalCenterActivity,
							personalCenterActivity.getString(ResourceIds.StringIds.check_version_has_new),
							content,
							personalCenterActivity.getString(ResourceIds.StringIds.common_update),
							personalCenterActivity.getString(ResourceIds.StringIds.common_cancel),
							new PersonalCenterUpdateListener(this, clientUpdateInfo), true);

				} else {
					ToastUtils.show(personalCenterActivity, personalCenterActivity.getString(ResourceIds.StringIds.check_version_latest));
				}
			} else {
				// An empty or null message shows no toast at all.
				if (!TextUtils.isEmpty(result.message)) {
					ToastUtils.show(personalCenterActivity, result.message);
				}
			}
		}
	}
}
