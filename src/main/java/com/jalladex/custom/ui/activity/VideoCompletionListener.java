/*
 * Finishes the full-screen video activity as soon as the media player reports that playback has
 * ended, with no replay and no other state change.
 */
package com.jalladex.custom.ui.activity;

import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;

class VideoCompletionListener implements OnCompletionListener {
	final VideoFullScreenPlayActivity activity;

	VideoCompletionListener(VideoFullScreenPlayActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onCompletion(MediaPlayer mediaPlayer) {
		activity.finish();
	}
}
