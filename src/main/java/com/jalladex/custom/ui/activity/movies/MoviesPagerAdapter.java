/*
 * Serves the activity's fragments list to the main pager, so page 0 is the hot-movies fragment and
 * page 1 the coming-movies fragment, in the order initViews adds them.
 */
package com.jalladex.custom.ui.activity.movies;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

class MoviesPagerAdapter extends FragmentPagerAdapter {
	final MoviesListActivity activity;
	MoviesPagerAdapter(MoviesListActivity activity, FragmentManager fm) {
		super(fm);
		this.activity = activity;
	}
	@Override
	public int getCount() {
		return activity.fragments.size();
	}

	@Override
	public Fragment getItem(int position) {
		return activity.fragments.get(position);
	}

}
