/*
 * Shared selection listener for the top tag flow and the stage flow: it records the selected movie
 * index, mirrors the selection onto the other flow, updates the title and description fields and
 * starts loading the movie's poster for the stage background.
 */
package com.jalladex.custom.ui.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import app.net.ImageLoader;
import util.Logger;
import res.R;

class MainStageSelectedListener implements AdapterView.OnItemSelectedListener {
	final MainActivity activity;

	MainStageSelectedListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int index, long id) {
		Logger.e("mOnStageSelectedListener", "onItemSelected    i = " + index + "  " + (parent.getId() == R.id.main_top_tag_name_flow));
		this.activity.selectedMovieIndex = index;
		// The parent id tells the two flows apart; only a stage-flow selection resets the date
		// adapter to the first day.
		if (parent.getId() == R.id.main_top_tag_name_flow) {
			this.activity.stageFlow.setSelection(index);
		} else {
			Logger.e("mOnStageSelectedListener", "onItemSelected    mTopTagFlow  " + index);
			this.activity.topTagNameFlow.setSelection(index);
			this.activity.dateAdapter.selectedIndex = 0;
		}
		this.activity.nameText.setText(this.activity.playInfos.get(index).movie_name);
		this.activity.movieDetailText.setText(this.activity.playInfos.get(index).movie_desc);
		this.activity.movieDetailUrl = this.activity.playInfos.get(index).movie_id;
		this.activity.movieDetailTitle = this.activity.playInfos.get(index).movie_name;
		// The inflated view is never attached; its ImageView only serves as the load target, while
		// StageBackgroundLoadListener handles the bitmap and schedules changeMovieRunnable.
		View stageView = View.inflate(activity, R.layout.view_stage_background, null);
		final ImageView backgroundImage = (ImageView) stageView.findViewById(R.id.stage_background_image);
		ImageLoader.display(activity.playInfos.get(activity.selectedMovieIndex).movie_img_url, backgroundImage, R.drawable.home_poster_image, new StageBackgroundLoadListener(this));
		Logger.e("mOnStageSelectedListener", "mChangeMovieRunnable, 500");
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}
}
