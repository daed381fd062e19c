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
	public boolean onError(MediaPlayer arg0, int arg1, int arg2) {
		Logger.e("onError", "what = " + arg1 + " extra = " + arg2);
		return false;
	}
}
