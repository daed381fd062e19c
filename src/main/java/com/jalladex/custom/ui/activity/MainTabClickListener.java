/*
 * Click listener bound to one date tab. It marks that tab selected in the date adapter, redraws
 * the selection and refreshes that day's listing.
 */
package com.jalladex.custom.ui.activity;

import android.view.View;

class MainTabClickListener implements View.OnClickListener {
	final MainActivity mainActivity;
	final int dateTabIndex;

	MainTabClickListener(MainActivity mainActivity, int dateTabIndex) {
		this.mainActivity = mainActivity;
		this.dateTabIndex = dateTabIndex;
	}

	@Override
	public void onClick(View v) {
		// The adapter position comes from the child currently attached at this index.
		mainActivity.dateAdapter.setSelectedPosition(mainActivity.dateList.getChildPosition(mainActivity.dateList.getChildAt(dateTabIndex)));
		mainActivity.dateAdapter.updateSelection();
		mainActivity.refreshDayShow(dateTabIndex);
	}
}
