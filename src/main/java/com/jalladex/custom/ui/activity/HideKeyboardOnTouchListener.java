package com.jalladex.custom.ui.activity;

import android.view.MotionEvent;
import android.view.View;

import app.net.KeyboardUtils;

class HideKeyboardOnTouchListener
implements View.OnTouchListener {
	final ComingMovieListActivity activity;

	HideKeyboardOnTouchListener(ComingMovieListActivity paramComingMovieListActivity) {
		this.activity = paramComingMovieListActivity;
	}

	public boolean onTouch(View paramView, MotionEvent paramMotionEvent) {
		KeyboardUtils.hideKeyboard(paramView);
		return false;
	}
}
