/*
 * The same 3000 ms self-reposting pager loop, except that it runs only while the advert container
 * exists and is visible; the first-launch flag plays no part.
 */
package com.jalladex.custom.ui;

import android.view.View;

import app.adapter.AdPagerAdapter;

/**
 * 广告轮播（不依赖首次启动）：每3秒翻到下一张，广告区域隐藏后停止
 */
class AdvertScrollTaskNoAuto implements Runnable {

	final BaseActivity activity;
	final AdPagerAdapter pagerAdapter;

	AdvertScrollTaskNoAuto(BaseActivity activity, AdPagerAdapter pagerAdapter) {
		this.activity = activity;
		this.pagerAdapter = pagerAdapter;
	}

	@Override
	public void run() {
		View container = activity.findViewById(activity.getAdvertContainerId());
		// A missing container, a hidden one (GONE or INVISIBLE) or an adapter with no pages ends
		// the loop without reposting; it only starts again if posted anew.
		if (container == null || container.getVisibility() != View.VISIBLE
				|| pagerAdapter.getCount() == 0) {
			return;
		}
		activity.advertViewPager.setCurrentItem(pagerAdapter.getNextPosition(), true);
		activity.handler.postDelayed(this, 3000);
	}
}
