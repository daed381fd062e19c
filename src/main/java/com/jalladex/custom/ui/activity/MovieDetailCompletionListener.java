/*
 * When the movie detail screen's media player reaches the end of playback, hands control back to
 * the activity, which resets its video state.
 */
package com.jalladex.custom.ui.activity;

import android.media.MediaPlayer;

class MovieDetailCompletionListener implements MediaPlayer.OnCompletionListener {

	final MovieDetailActivity movieDetailActivity;
	
	MovieDetailCompletionListener(MovieDetailActivity movieDetailActivity) {
		this.movieDetailActivity = movieDetailActivity;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		movieDetailActivity.resetVideoState();
	}
}
