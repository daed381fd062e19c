/*
 * Confirm-dialog listener for a client update: confirming opens the update URL from
 * ClientUpdateInfo in whatever app handles ACTION_VIEW for it, while cancel and neutral do
 * nothing.
 */
package com.jalladex.custom.ui.activity;

import android.content.Intent;
import android.net.Uri;

import com.jalladex.custom.net.entity.ClientUpdateInfo;
import com.jalladex.custom.ui.DialogUtil;

class ClientUpdateListener implements DialogUtil.ConfirmDialogListener {
	final MainActivity activity;
	final ClientUpdateInfo info;

	ClientUpdateListener(MainActivity activity, ClientUpdateInfo info) {
		this.activity = activity;
		this.info = info;
	}

	public void onCancel(int requestCode) {
	}

	public void onConfirm(int requestCode) {
		Uri uri = Uri.parse(this.info.url);
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		this.activity.startActivity(intent);
	}

	public void onNeutral(int requestCode) {
	}
}
