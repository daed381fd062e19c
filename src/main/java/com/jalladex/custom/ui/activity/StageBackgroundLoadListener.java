/*
 * Turns a loaded poster into a blurred, dimmed stage background and schedules the date strip
 * rebuild; load errors are ignored.
 */
package com.jalladex.custom.ui.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;

import app.net.BlurUtil;
import res.R;
import com.android.volley.VolleyError;

class StageBackgroundLoadListener implements app.net.ImageLoader.ImageListener {
	final MainStageSelectedListener stageListener;

	StageBackgroundLoadListener(MainStageSelectedListener stageListener) {
		this.stageListener = stageListener;
	}

	@Override
	public void onErrorResponse(VolleyError e) {
	}

	@Override
	public void onResponse(com.android.volley.toolbox.ImageLoader.ImageContainer picture, boolean immediate) {
		Bitmap bitmap = picture.getBitmap();
		if (bitmap == null) {
			// With no bitmap in the container, the bundled default poster is used instead.
			bitmap = BitmapFactory.decodeResource(this.stageListener.activity.getResources(), R.drawable.home_poster_image);
		}
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		// Keeps a band starting 40% down and 21% of the height tall; e.g. a 1000 px poster gives
		// rows 400 to 609.
		bitmap = Bitmap.createBitmap(bitmap, 0, (int) (0.4F * height), width, (int) (0.21 * height));
		Bitmap blurred = new BlurUtil().blur(this.stageListener.activity, bitmap, 30);
		Drawable background = new BitmapDrawable(blurred);
		// Multiplying by grey 220 scales each colour channel to about 86%, darkening the image.
		background.setColorFilter(Color.argb(255, 220, 220, 220), PorterDuff.Mode.MULTIPLY);
		new Handler().postDelayed(new SetBackgroundRunnable(this, background), 400);
		// Removing before reposting means rapid selections run changeMovieRunnable once, 500 ms
		// after the latest load.
		this.stageListener.activity.handler.removeCallbacks(this.stageListener.activity.changeMovieRunnable);
		this.stageListener.activity.handler.postDelayed(this.stageListener.activity.changeMovieRunnable, 500);
	}
}
