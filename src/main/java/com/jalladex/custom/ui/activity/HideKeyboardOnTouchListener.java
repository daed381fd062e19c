/*
 * Hides the soft keyboard whenever the watched view is touched.
 */
package com.jalladex.custom.ui.activity;

import android.view.MotionEvent;
import android.view.View;

import app.net.KeyboardUtils;

class HideKeyboardOnTouchListener
implements View.OnTouchListener {
	final ComingMovieListActivity activity;

	HideKeyboardOnTouchListener(ComingMovieListActivity activity) {
		this.activity = activity;
	}

	public boolean onTouch(View v, MotionEvent event) {
		KeyboardUtils.hideKeyboard(v);
		// Returning false leaves the touch unconsumed, so the view still handles it normally.
		return false;
	}
}
