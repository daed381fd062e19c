/*
 * Refills the date strip for the movie at selectedMovieIndex and picks which day to show, using
 * the playInfos list that MainPlayInfoCallback loads; it is posted through the activity handler
 * after loading and after each stage background load.
 */
package com.jalladex.custom.ui.activity;

import com.jalladex.custom.net.entity.PlayInfo;

import util.Logger;

import java.util.ArrayList;
import java.util.List;

class ChangeMovieRunnable implements Runnable {
	ChangeMovieRunnable(MainActivity activity) {
		this.activity = activity;
	}

	final MainActivity activity;

	public void run() {
		// Resets a stale index to 0 before any lookup, so a shorter reloaded list is never read
		// past its end; e.g. index 5 with three movies becomes 0.
		if ((this.activity.playInfos == null) || (this.activity.playInfos.size() <= this.activity.selectedMovieIndex)) {
			this.activity.selectedMovieIndex = 0;
		}
		if ((this.activity.playInfos == null) || (this.activity.playInfos.size() == 0)) {
			return;
		}
		Logger.e("mChangeMovieRunnable", "mSelectedMovieIndex:" + this.activity.selectedMovieIndex);
		PlayInfo playInfo = activity.playInfos.get(activity.selectedMovieIndex);
		this.activity.dateAdapter.clear();
		// Parallel lists: entry i of each comes from day i of the selected movie.
		List showDates = new ArrayList();
		List preferentials = new ArrayList();
		if ((this.activity.playInfos != null)
				&& (this.activity.playInfos.size() != 0) && (playInfo.days != null)) {
			for (int i = 0; i < activity.playInfos.get(activity.selectedMovieIndex).days.size(); i++) {
				showDates.add(playInfo.days.get(i).show_date);
				preferentials.add(playInfo.days.get(i).preferetial);
			}
		}
		this.activity.dateAdapter.setData(showDates, preferentials);
		this.activity.dateAdapter.notifyDataSetChanged();
		if ((playInfo.days != null) && (playInfo.days.size() > 0)) {
			Logger.e("mChangeMovieRunnable", "refreshDayShow(0) :::" + this.activity.dateAdapter.selectedIndex);
			if (this.activity.dateAdapter.selectedTab != null) {
				Logger.e("mChangeMovieRunnable", "refreshDayShow(0) :::" + this.activity.dateAdapter.selectedIndex + " index = " + this.activity.dateAdapter.selectedTab.tabValue);
			} else {
				Logger.e("mChangeMovieRunnable", "refreshDayShow(0)====");
			}
			// Keeps the previously selected day while the new movie has that many days; e.g.
			// selectedIndex 3 with only two days falls back to refreshDayShow(0).
			if (this.activity.dateAdapter.selectedIndex != 0) {
				if (playInfo.days.size() > this.activity.dateAdapter.selectedIndex) {
					this.activity.refreshDayShow(this.activity.dateAdapter.selectedIndex);
				} else {
					this.activity.refreshDayShow(0);
				}
			} else {
				this.activity.refreshDayShow(0);
			}
		}
	}
}
