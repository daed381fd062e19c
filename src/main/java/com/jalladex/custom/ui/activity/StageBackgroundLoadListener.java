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
	final MainStageSelectedListener holder;

	StageBackgroundLoadListener(MainStageSelectedListener paramMainStageSelectedListener) {
		this.holder = paramMainStageSelectedListener;
	}

	@Override
	public void onErrorResponse(VolleyError e) {
	}

	@Override
	public void onResponse(com.android.volley.toolbox.ImageLoader.ImageContainer picture, boolean immediate) {
		Bitmap localBitmap = picture.getBitmap();
		if (localBitmap == null) {
			localBitmap = BitmapFactory.decodeResource(this.holder.activity.getResources(), R.drawable.home_poster_image);
		}
		int i = localBitmap.getWidth();
		int j = localBitmap.getHeight();
		localBitmap = Bitmap.createBitmap(localBitmap, 0, (int) (0.4F * j), i, (int) (0.21 * j));
		Bitmap localBitmap2 = new BlurUtil().blur(this.holder.activity, localBitmap, 30);
		Drawable localDrawable = new BitmapDrawable(localBitmap2);
		localDrawable.setColorFilter(Color.argb(255, 220, 220, 220), PorterDuff.Mode.MULTIPLY);
		new Handler().postDelayed(new SetBackgroundRunnable(this, localDrawable), 400);
		this.holder.activity.handler.removeCallbacks(this.holder.activity.changeMovieRunnable);
		this.holder.activity.handler.postDelayed(this.holder.activity.changeMovieRunnable, 500);
	}
}
