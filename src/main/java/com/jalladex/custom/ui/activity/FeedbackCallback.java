/*
 * Handles the feedback submission response after dismissing the progress dialog: success shows a
 * confirmation toast and closes the feedback screen, and failure is passed to handleActionResult
 * with code 1.
 */
package com.jalladex.custom.ui.activity;

import app.api.ApiRequest;
import app.api.HttpResult;
import util.ToastUtils;
import res.R;

class FeedbackCallback implements ApiRequest.ResultCallback {
	FeedbackCallback(FeedbackActivity activity) {
		this.activity = activity;
	}
	final FeedbackActivity activity;

	public void onResult(String url, HttpResult resultDetail) {
		this.activity.dismissProgressDialog();
		if (resultDetail.isSuccess()) {
			ToastUtils.show(this.activity, R.string.feedback_success);
			this.activity.finish();
		} else {
			this.activity.handleActionResult(1, url, resultDetail);
		}
	}
}
