/*
 * Removes the advert header view from the hot-movies fragment's pull-to-refresh list when the
 * header's close button is tapped.
 */
package com.jalladex.custom.ui.activity.movies;

import android.view.View;

class AdvertCloseListener implements View.OnClickListener {
	final AdvertHeaderHolder advertHead;
	AdvertCloseListener(AdvertHeaderHolder advertHead) {
		this.advertHead = advertHead;
	}
	@Override
	public void onClick(View v) {
		advertHead.hotFragment.listView.getRefreshableView().removeHeaderView(advertHead.headerView);
	}
	
}
