/*
 * Dismisses the activity's progress dialog once the media player has prepared the video, so the
 * loading dialog stays up only until playback can begin.
 */
package com.jalladex.custom.ui.activity;

import android.media.MediaPlayer;
import android.media.MediaPlayer.OnPreparedListener;

class VideoPreparedListener implements OnPreparedListener {
	final VideoFullScreenPlayActivity activity;

	VideoPreparedListener(VideoFullScreenPlayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPrepared(MediaPlayer mediaPlayer) {
		activity.dismissProgressDialog();
	}
}
