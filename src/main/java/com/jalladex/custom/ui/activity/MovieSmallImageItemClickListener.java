/*
 * Forwards taps on the small-image adapter view to the activity, which opens its image viewer at
 * the tapped position; the tapped view and row id are not used.
 */
package com.jalladex.custom.ui.activity;

import android.view.View;
import android.widget.AdapterView;

class MovieSmallImageItemClickListener implements AdapterView.OnItemClickListener {
	final MovieSmallImageActivity movieSmallImageActivity;

	MovieSmallImageItemClickListener(MovieSmallImageActivity movieSmallImageActivity) {
		this.movieSmallImageActivity = movieSmallImageActivity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		movieSmallImageActivity.openImageViewer(position);
	}
}
