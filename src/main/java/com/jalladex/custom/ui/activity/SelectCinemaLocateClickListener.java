/*
 * Starts a location refresh from the locate button: the refresh button animates, the shared
 * location client is asked for a fix, and a timeout is scheduled afterward on every path.
 */
package com.jalladex.custom.ui.activity;

import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;

import com.jalladex.custom.application.AppContext;

import util.ToastUtils;

class SelectCinemaLocateClickListener implements OnClickListener {
	final SelectCinemaActivity activity;

	SelectCinemaLocateClickListener(SelectCinemaActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.refreshButton.startAnimation(activity.loadingAnimation);
		int resultCode = AppContext.getInstance().locationClient.requestLocation();
		Log.e(activity.activityName, "id = " + resultCode);

		if (resultCode == 0) {
			activity.addressText.setText("正在定位中,请稍后...");
		} else if (resultCode == 6) {
			ToastUtils.show(activity, "两次请求时间太短");
		} else {
			// Exceptions here are only printed, so the timeout below is still scheduled.
			try {
				activity.addressText.setText("正在定位中,请稍后...");
				AppContext.getInstance().locationClient.start();
				AppContext.getInstance().locationClient.requestLocation();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		activity.scheduleLocateTimeout();
	}
}
