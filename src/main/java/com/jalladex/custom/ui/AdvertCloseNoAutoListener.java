/*
 * Click handler that only hides the advert container. Unlike AdvertCloseListener, it leaves the
 * first-launch flag alone; the hidden container is what stops AdvertScrollTaskNoAuto.
 */
package com.jalladex.custom.ui;

import android.view.View;

/**
 * 关闭不自动轮播的广告
 */
class AdvertCloseNoAutoListener implements View.OnClickListener {

	final BaseActivity activity;

	AdvertCloseNoAutoListener(BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.findViewById(activity.getAdvertContainerId()).setVisibility(View.GONE);
	}
}
