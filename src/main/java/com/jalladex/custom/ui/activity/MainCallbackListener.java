/*
 * Picks up a date tab selection and posts a MainStatusRunnable on the activity's handler with the
 * tab index. The date string is not passed on.
 */
package com.jalladex.custom.ui.activity;

import app.adapter.DateTabSelector;

class MainCallbackListener implements DateTabSelector.OnDateSelectListener {
	final MainActivity mainActivity;

	MainCallbackListener(MainActivity mainActivity) {
		this.mainActivity = mainActivity;
	}

	@Override
	public void onDateSelected(int index, String date) {
		// 在主线程中刷新
		mainActivity.handler.post(new MainStatusRunnable(this, index));
	}
}
