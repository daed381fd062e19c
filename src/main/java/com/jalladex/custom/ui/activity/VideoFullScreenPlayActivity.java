/*
 * Full-screen activity that plays the video at the MOVIE_VIDEO_URL intent extra in a MyVideoView
 * with a MediaController. A wait dialog shows until playback is ready. onPause saves the position
 * and paused state, and onResume restores them. Back press and onDestroy stop playback, drop the
 * view and close the dialog. The progress-dialog methods are overridden to keep one dialog in this
 * class, dismissing any open one before showing the next.
 */
package com.jalladex.custom.ui.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.MediaController;

import app.distance.ResourceIds;
import util.Logger;
import com.jalladex.custom.ui.BaseActivity;
import com.jalladex.custom.ui.DialogUtil;
import com.jalladex.custom.ui.widget.MyVideoView;

/**
 * 全屏播放视频
 */
public class VideoFullScreenPlayActivity extends BaseActivity {

	// 视频播放控件
	MyVideoView videoView = null;

	private String defaultText = "";

	private String videoUrl;

	// 当前播放位置
	private int seekPosition = -1;

	private boolean wasPaused;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Hides the status bar for this window.
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

	}

	@Override
	protected int getLayoutId() {
		return ResourceIds.LayoutIds.activity_movie_video_full_screen_play;
	}

	@Override
	protected void initViews() {

	}

	@Override
	protected void initData() {
		if (getIntent() != null) {
			videoUrl = getIntent().getStringExtra("MOVIE_VIDEO_URL");
		} else {
			finish();
		}
		// The wait dialog is cancelable and shows before the stream starts loading.
		showDefaultWaitDialog();

		videoView = (MyVideoView) findViewById(ResourceIds.ViewIds.movie_full_screen_videoView);

		Logger.e(TAG, "url:" + videoUrl);

		MediaController mediaController = new MediaController(
				VideoFullScreenPlayActivity.this);
		mediaController.setAnchorView(videoView);
		Uri uri = Uri.parse(videoUrl);
		videoView.setVideoURI(uri);
		videoView.start();
		videoView.setMediaController(mediaController);

		// Each listener gets this activity so prepare, completion and error events can act on it.
		videoView.setOnPreparedListener(new VideoPreparedListener(this));
		videoView.setOnCompletionListener(new VideoCompletionListener(this));
		videoView.setOnErrorListener(new VideoErrorListener(this));

	}

	private String TAG = "VideoFullScreenPlayActivity";

	@Override
	protected void initListeners() {

	}

	@Override
	public void onBackPressed() {
		releasePlayer();
		super.onBackPressed();
	}

	public boolean onError(MediaPlayer mp, int what, int extra) {
		finish();
		return false;
	}

	@Override
	public void onPause() {
		if (videoView != null) {
			// wasPaused is true when the video was already paused at onPause. onResume then
			// restores the position without restarting playback.
			wasPaused = !videoView.isPlaying();
			if (!wasPaused) {
				videoView.pause();
			}
			// The position is saved even when the video was paused, so it can be restored either
			// way.
			seekPosition = videoView.getCurrentPosition();
		}
		super.onPause();
	}

	@Override
	public void onResume() {
		// seekPosition >= 0 means onPause saved a position. Resetting it to -1 stops it being
		// restored twice. Example: paused by the user at 42000 ms, the video seeks to 42000 and
		// stays paused.
		if (!wasPaused && seekPosition >= 0) {
			videoView.start();
			videoView.seekTo(seekPosition);
			seekPosition = -1;
		} else if (wasPaused && seekPosition >= 0) {
			videoView.seekTo(seekPosition);
			videoView.pause();
			seekPosition = -1;
		}
		super.onResume();
	}

	public void onCompletion(MediaPlayer mp) {
		finish();
	}

	@Override
	public void onDestroy() {
		releasePlayer();
		super.onDestroy();
	}

	/**
	 * Both onBackPressed and onDestroy call this. The second call finds videoView null and only
	 * tries to dismiss the dialog.
	 */
	private void releasePlayer() {
		if (videoView != null) {
			videoView.stopPlayback();
			// With videoView null, a later onPause skips saving a position.
			videoView = null;
		}
		dismissProgressDialog();
	}

	private Dialog progressDialog;

	@Override
	public void showProgressDialog(int titleResId, boolean indeterminate,
			boolean cancelable, DialogInterface.OnCancelListener dialogCancelListener) {
		// Any open dialog is dismissed first so only one is referenced.
		dismissProgressDialog();
		// A title id of 0 falls back to the please-wait string.
		progressDialog = DialogUtil.createProgressDialog(this, titleResId == 0 ? getString(ResourceIds.StringIds.common_please_wait)
						: getString(titleResId), indeterminate, cancelable,
				dialogCancelListener);
		progressDialog.show();
		// This replaces any cancel listener the dialog already had with a VideoCancelListener
		// bound to this activity.
		progressDialog.setOnCancelListener(new VideoCancelListener(this));
	}

	@Override
	public void showDefaultWaitDialog() {
		showProgressDialog(ResourceIds.StringIds.common_please_wait, true, true, null);
	}

	@Override
	public void dismissProgressDialog() {
		// The isShowing check skips dialogs that are not on screen.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

}
