/*
 * Click handler that hides the activity's advert container and clears the shared
 * MainActivity.isFirstLaunch flag. AdvertScrollTask checks that flag, so this click also stops its
 * rotation for the rest of the run.
 */
package com.jalladex.custom.ui;

import android.view.View;

import com.jalladex.custom.ui.activity.MainActivity;

/**
 * 关闭首次启动时显示的广告，本次启动内不再显示
 */
class AdvertCloseListener implements View.OnClickListener {

	final BaseActivity activity;

	AdvertCloseListener(BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		MainActivity.isFirstLaunch = false;
		activity.findViewById(activity.getAdvertContainerId()).setVisibility(View.GONE);
	}
}
