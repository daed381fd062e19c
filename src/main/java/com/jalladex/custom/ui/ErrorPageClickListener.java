package com.jalladex.custom.ui;

import android.view.View;

class ErrorPageClickListener implements View.OnClickListener {

	final BaseActivity activity;
	final boolean retryEnabled;

	ErrorPageClickListener(BaseActivity activity, boolean retryEnabled) {
		this.activity = activity;
		this.retryEnabled = retryEnabled;
	}

	@Override
	public void onClick(View v) {
		// Clicks do nothing unless retry was enabled when the listener was built.
		if (retryEnabled) {
			// Replays the activity's pending action, read at click time rather than when the
			// listener was built.
			activity.onPageAction(activity.pendingAction);
		}

	}
}
