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

	public void onCancel(int paramInt) {
	}

	public void onConfirm(int paramInt) {
		Uri localUri = Uri.parse(this.info.url);
		Intent localIntent = new Intent("android.intent.action.VIEW", localUri);
		this.activity.startActivity(localIntent);
	}

	public void onNeutral(int paramInt) {
	}
}
