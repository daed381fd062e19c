/*
 * Logs MediaPlayer errors for the full-screen video activity.
 */
package com.jalladex.custom.ui.activity;

import android.media.MediaPlayer;
import android.media.MediaPlayer.OnErrorListener;

import util.Logger;

class VideoErrorListener implements OnErrorListener {
	final VideoFullScreenPlayActivity activity;

	VideoErrorListener(VideoFullScreenPlayActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
		Logger.e("onError", "what = " + what + " extra = " + extra);
		// Returning false reports the error as unhandled, so MediaPlayer goes on to call any
		// completion listener.
		return false;
	}
}
