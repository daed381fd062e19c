/*
 * Answers the client update prompt shown from the personal center. Confirming opens the update URL
 * with ACTION_VIEW, starting it from the activity held by the update callback; declining and the
 * neutral button do nothing.
 */
package com.jalladex.custom.ui.activity;

import android.content.Intent;
import android.net.Uri;

import com.jalladex.custom.net.entity.ClientUpdateInfo;
import com.jalladex.custom.ui.DialogUtil;

class PersonalCenterUpdateListener implements DialogUtil.ConfirmDialogListener {
	final PersonalCenterUpdateCallback updateCallback;
	final ClientUpdateInfo clientUpdateInfo;

	PersonalCenterUpdateListener(PersonalCenterUpdateCallback updateCallback, ClientUpdateInfo clientUpdateInfo) {
		this.updateCallback = updateCallback;
		this.clientUpdateInfo = clientUpdateInfo;
	}

	@Override
	public void onPositive(int which) {
		Uri uri = Uri.parse(clientUpdateInfo.url);
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		// The activity is reached through the callback that created this listener, so no separate
		// activity reference is kept here.
		updateCallback.personalCenterActivity.startActivity(intent);
	}

	@Override
	public void onNegative(int which) {
	}

	@Override
	public void onNeutral(int which) {
	}
}
