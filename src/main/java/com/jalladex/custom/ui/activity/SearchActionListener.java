/*
 * Runs the coming-movie search when the keyboard's search action fires, hiding the keyboard of the
 * focused view first.
 */
package com.jalladex.custom.ui.activity;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import app.net.KeyboardUtils;

class SearchActionListener implements TextView.OnEditorActionListener {
	final ComingMovieListActivity activity;

	SearchActionListener(ComingMovieListActivity activity) {
		this.activity = activity;
	}

	public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
		if (actionId == EditorInfo.IME_ACTION_SEARCH) {
			KeyboardUtils.hideKeyboard(this.activity.getCurrentFocus());
			activity.search();
		}
		// Returns false for every action, leaving it unconsumed.
		return false;
	}
}
