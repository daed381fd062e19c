package com.jalladex.custom.ui.activity.movies;

import android.support.v4.view.ViewPager;

class TabPageChangeListener implements ViewPager.OnPageChangeListener {
	final MoviesListActivity activity;
	TabPageChangeListener(MoviesListActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int arg0) {
		activity.switchTab(arg0 == 0);
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
		
	}

}
