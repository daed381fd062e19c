package com.jalladex.custom.ui.activity;

import android.graphics.drawable.Drawable;

class SetBackgroundRunnable implements Runnable {
	final Drawable drawable;
	final StageBackgroundLoadListener holder;

	SetBackgroundRunnable(StageBackgroundLoadListener paramStageBackgroundLoadListener, Drawable paramDrawable) {
		this.holder = paramStageBackgroundLoadListener;
		this.drawable = paramDrawable;
	}

	public void run() {
		this.holder.holder.activity.stageFlow.setBackgroundDrawable(this.drawable);
	}
}
