/*
 * Once the movie detail screen's media player has finished preparing its source, tells the
 * activity to switch its display to the playing state.
 */
package com.jalladex.custom.ui.activity;

import android.media.MediaPlayer;

class MovieDetailPreparedListener implements MediaPlayer.OnPreparedListener {

	final MovieDetailActivity movieDetailActivity;

	MovieDetailPreparedListener(MovieDetailActivity movieDetailActivity) {
		this.movieDetailActivity = movieDetailActivity;
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		movieDetailActivity.showPlayingState();
	}
}
