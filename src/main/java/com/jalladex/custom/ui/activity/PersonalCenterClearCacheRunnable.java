/*
 * Runnable that clears the HTTP manager's cache, deletes the app cache directory, closes the
 * loading dialog, recomputes the shown cache size and shows a success toast.
 */
package com.jalladex.custom.ui.activity;

import app.distance.ResourceIds;
import util.Logger;
import util.ToastUtils;
import com.jalladex.custom.application.AppContext;

class PersonalCenterClearCacheRunnable implements Runnable {

	final PersonalCenterActivity personalCenterActivity;

	PersonalCenterClearCacheRunnable(PersonalCenterActivity personalCenterActivity) {
		this.personalCenterActivity = personalCenterActivity;
	}

	@Override
	public void run() {
		Logger.e("mClearRunnable", "clearCache -->>");
		AppContext.getInstance().httpManager.clearCache();// 清除缓存
		personalCenterActivity.deletePath(personalCenterActivity.getCacheDir().getAbsolutePath());
		personalCenterActivity.dismissLoadingDialog();
		// This runs after the deletes so the shown size reflects the emptied directory.
		personalCenterActivity.updateCacheSize();
		ToastUtils.show(personalCenterActivity, personalCenterActivity.getString(ResourceIds.StringIds.clear_cache_success));
	}
}
