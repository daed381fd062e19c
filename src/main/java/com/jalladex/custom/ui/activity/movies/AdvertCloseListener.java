package com.jalladex.custom.ui.activity.movies;

import android.view.View;
import android.widget.ListView;

class AdvertCloseListener implements View.OnClickListener {
	final AdvertHeaderHolder advertHead;
	AdvertCloseListener(AdvertHeaderHolder advertHead) {
		this.advertHead = advertHead;
	}
	@Override
	public void onClick(View v) {
		((ListView)advertHead.hotFragment.listView.getRefreshableView()).removeHeaderView(advertHead.headerView);
	}
	
}
