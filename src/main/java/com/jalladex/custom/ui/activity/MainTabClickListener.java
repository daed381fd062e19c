package com.jalladex.custom.ui.activity;

import android.view.View;

class MainTabClickListener implements View.OnClickListener {
	final MainActivity mainActivity;
	final int i;

	MainTabClickListener(MainActivity mainActivity, int i) {
		this.mainActivity = mainActivity;
		this.i = i;
	}

	@Override
	public void onClick(View v) {
		mainActivity.dateAdapter.setSelectedPosition(mainActivity.dateList.getChildPosition(mainActivity.dateList.getChildAt(i)));
		mainActivity.dateAdapter.updateSelection();
		mainActivity.refreshDayShow(i);
	}
}
