/*
 * When the dialog on the full-screen video screen is cancelled, playback is stopped first and then
 * the activity finishes, so the video view's player is released before the screen closes.
 */
package com.jalladex.custom.ui.activity;

import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;

class VideoCancelListener implements OnCancelListener {
	final VideoFullScreenPlayActivity activity;

	VideoCancelListener(VideoFullScreenPlayActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onCancel(DialogInterface dialog) {
		activity.videoView.stopPlayback();
		activity.finish();
	}
}
