/*
 * A Runnable that reposts itself on the activity's handler and moves the advert pager to the next
 * page every 3000 ms, but only while MainActivity.isFirstLaunch is true.
 */
package com.jalladex.custom.ui;

import app.adapter.AdPagerAdapter;

import com.jalladex.custom.ui.activity.MainActivity;

/**
 * 广告轮播：每3秒翻到下一张，广告被关闭后停止
 */
class AdvertScrollTask implements Runnable {

	final BaseActivity activity;
	final AdPagerAdapter pagerAdapter;

	AdvertScrollTask(BaseActivity activity, AdPagerAdapter pagerAdapter) {
		this.activity = activity;
		this.pagerAdapter = pagerAdapter;
	}

	@Override
	public void run() {
		// Returning without reposting ends the loop, so a closed advert or an empty adapter stops
		// it until something posts it again.
		if (!MainActivity.isFirstLaunch || pagerAdapter.getCount() == 0) {
			return;
		}
		activity.advertViewPager.setCurrentItem(pagerAdapter.getNextPosition(), true);
		activity.handler.postDelayed(this, 3000);
	}
}
