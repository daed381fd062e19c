/*
 * Runnable that sets a prepared drawable as the stage flow's background, reaching MainActivity
 * through the load listener and its selection listener.
 */
package com.jalladex.custom.ui.activity;

import android.graphics.drawable.Drawable;

class SetBackgroundRunnable implements Runnable {
	final Drawable drawable;
	final StageBackgroundLoadListener loadListener;

	SetBackgroundRunnable(StageBackgroundLoadListener loadListener, Drawable drawable) {
		this.loadListener = loadListener;
		this.drawable = drawable;
	}

	public void run() {
		this.loadListener.stageListener.activity.stageFlow.setBackgroundDrawable(this.drawable);
	}
}
