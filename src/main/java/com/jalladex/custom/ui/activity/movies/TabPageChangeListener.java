/*
 * Keeps the tab label styling in step with swipes: selecting page 0 styles the hot tab as active,
 * and any other page the coming tab.
 */
package com.jalladex.custom.ui.activity.movies;

import android.support.v4.view.ViewPager;

class TabPageChangeListener implements ViewPager.OnPageChangeListener {
	final MoviesListActivity activity;
	TabPageChangeListener(MoviesListActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		activity.switchTab(position == 0);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		
	}

}
