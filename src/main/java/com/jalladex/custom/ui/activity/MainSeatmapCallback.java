/*
 * Handles a tap on a showtime. It fills the ShowInfo with the selected date, today's date, a
 * formatted start day built from date and start time, and the selected movie's name, id and image
 * URL. It then opens seat selection with that ShowInfo and the movie name.
 */
package com.jalladex.custom.ui.activity;

import app.adapter.DateTabSelector;
import app.adapter.ScheduleViewHolder;
import app.net.ActivityNavigator;
import util.Logger;
import com.jalladex.custom.net.entity.ShowInfo;

class MainSeatmapCallback implements ScheduleViewHolder.OnScheduleTagListener {
	final MainActivity mainActivity;

	MainSeatmapCallback(MainActivity mainActivity) {
		this.mainActivity = mainActivity;
	}

	@Override
	public void onTagClick(Object tag) {
		// The tag must be a ShowInfo. Any other object throws ClassCastException.
		ShowInfo info = (ShowInfo) tag;
		new StringBuilder().append(mainActivity.dateAdapter.getSelectedDay()).append(" ").append(info.start_time).append(" ")
				.append(info.language).append(" ").append(info.media).toString();

		info.show_date = mainActivity.dateAdapter.getSelectedDate();
		info.taday = mainActivity.todayDate;
		info.start_date = DateTabSelector.formatShowDay(mainActivity, DateTabSelector.buildDateTime(info.show_date, info.start_time));
		// selectedMovieIndex must be a valid index into playInfos, or get throws.
		info.movie_name = mainActivity.playInfos.get(mainActivity.selectedMovieIndex).movie_name;
		info.movie_id = mainActivity.playInfos.get(mainActivity.selectedMovieIndex).movie_id;
		info.movie_img_url = mainActivity.playInfos.get(mainActivity.selectedMovieIndex).movie_img_url;

		Logger.e("onGotoSeatmap", " " +info.nonmember_price);
		ActivityNavigator.openSeat(mainActivity, info, info.movie_name);
	}

}
