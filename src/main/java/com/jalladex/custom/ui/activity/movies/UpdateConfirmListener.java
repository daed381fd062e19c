/*
 * Handles the optional update prompt: confirming opens the update URL with an ACTION_VIEW intent,
 * and the other buttons do nothing, leaving the app running.
 */
package com.jalladex.custom.ui.activity.movies;

import android.content.Intent;
import android.net.Uri;

import com.jalladex.custom.net.entity.ClientUpdateInfo;
import com.jalladex.custom.ui.DialogUtil;

class UpdateConfirmListener implements DialogUtil.ConfirmDialogListener {
	final MoviesListActivity activity;
	final ClientUpdateInfo info;
	UpdateConfirmListener(MoviesListActivity activity, ClientUpdateInfo info) {
		this.activity = activity;
		this.info = info;
	}
	@Override
	public void onPositive(int dialogID) {
		Uri uri = Uri.parse(info.url);
		// If no installed app can handle the URL, startActivity throws ActivityNotFoundException.
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		activity.startActivity(intent);
	}

	@Override
	public void onNegative(int dialogID) {
		
	}

	@Override
	public void onNeutral(int dialogID) {
		
	}

}
