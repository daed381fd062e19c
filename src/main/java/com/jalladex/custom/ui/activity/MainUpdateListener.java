/*
 * Answers the main screen's client update prompt: confirming opens the update URL from the given
 * update info, and declining ends the app.
 */
package com.jalladex.custom.ui.activity;

import android.content.Intent;
import android.net.Uri;

import com.jalladex.custom.net.entity.ClientUpdateInfo;
import com.jalladex.custom.ui.DialogUtil;

class MainUpdateListener implements DialogUtil.ConfirmDialogListener {

	final ClientUpdateInfo clientUpdateInfo;

	final MainActivity mainActivity;

	MainUpdateListener(MainActivity mainActivity, ClientUpdateInfo clientUpdateInfo) {
		this.mainActivity = mainActivity;
		this.clientUpdateInfo = clientUpdateInfo;
	}

	@Override
	public void onPositive(int which) {
		Uri uri = Uri.parse(clientUpdateInfo.url);
		// ACTION_VIEW on the parsed URI lets whichever installed app handles that link take the
		// user to the new client.
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		mainActivity.startActivity(intent);
	}

	@Override
	public void onNegative(int which) {
		// Declining the update ends the whole process, not just this screen.
		System.exit(0);
		mainActivity.finish();
	}

	@Override
	public void onNeutral(int which) {
	}
}
