/*
 * Listener for the clear-cache confirm dialog. A positive answer shows a waiting dialog and posts
 * clearCacheTask on the activity's handler after 1000 ms. Negative and neutral answers do nothing.
 */
package com.jalladex.custom.ui.activity;

import app.distance.ResourceIds;
import com.jalladex.custom.ui.DialogUtil;

class PersonalCenterClearCacheListener implements DialogUtil.ConfirmDialogListener {

	final PersonalCenterActivity personalCenterActivity;

	PersonalCenterClearCacheListener(PersonalCenterActivity personalCenterActivity) {
		this.personalCenterActivity = personalCenterActivity;
	}

	@Override
	public void onPositive(int which) {
		// Any open loading dialog is dismissed before the field is overwritten, so the old one is
		// not left on screen.
		personalCenterActivity.dismissLoadingDialog();
		personalCenterActivity.loadingDialog = DialogUtil.createLoadingDialog(
				personalCenterActivity, personalCenterActivity.getString(ResourceIds.StringIds.clear_cache_waiting));
		personalCenterActivity.loadingDialog.show();

		personalCenterActivity.handler.postDelayed(personalCenterActivity.clearCacheTask, 1000);
	}

	@Override
	public void onNegative(int which) {
	}

	@Override
	public void onNeutral(int which) {
	}

}
