/*
 * Click listener that hides the full-screen pop-up layout with GONE, so it takes no layout space.
 */
package com.jalladex.custom.ui.activity;

import android.view.View;

class MainHideBannerListener implements View.OnClickListener {
	final MainActivity activity;

	MainHideBannerListener(MainActivity activity) {
		this.activity = activity;
	}

	public void onClick(View view) {
		this.activity.popFullLayout.setVisibility(View.GONE);
	}
}
