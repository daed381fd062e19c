/*
 * Opens the movie detail screen for a click on the stage item that is already selected, passing
 * its movie id and name, and records an intro-check analytics event.
 */
package com.jalladex.custom.ui.activity;

import android.view.View;
import android.widget.AdapterView;

import analytics.StatTracker;
import app.net.ActivityNavigator;
import com.jalladex.custom.net.entity.PlayInfo;

class MainMovieItemClickListener implements AdapterView.OnItemClickListener {
	final MainActivity activity;

	MainMovieItemClickListener(MainActivity activity) {
		this.activity = activity;
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Clicks on any other position return without opening anything.
		if (this.activity.selectedMovieIndex != position) {
			return;
		} else {
			PlayInfo playInfo = activity.playInfos.get(position);
			String movieId = playInfo.movie_id;			// 电影id
			String movieName = playInfo.movie_name;		// 电影名称
			ActivityNavigator.openMovieDetail(this.activity, movieId, movieName, false);
			StatTracker.trackEvent(this.activity, StatTracker.CHECK_INTRO_EVENT);
		}
	}
}
