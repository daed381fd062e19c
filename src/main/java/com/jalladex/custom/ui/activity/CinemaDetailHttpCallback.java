/*
 * Handles the cinema detail request result: on success it parses the cinema_data JSON into the
 * activity's cinemaData, then rebinds photos and info and refreshes the list adapter; on failure
 * it hands the URL and result to the activity's handleActionResult with code 2.
 */
package com.jalladex.custom.ui.activity;

import app.api.ApiRequest.ResultCallback;
import app.api.HttpResult;
import com.jalladex.custom.net.entity.CinemaData;
import com.jalladex.custom.ui.activity.cinema.CinemaDetailActivity_hyc;
import util.Logger;
import app.net.JsonUtil;

class CinemaDetailHttpCallback implements ResultCallback {
	final CinemaDetailActivity_hyc activity;

	CinemaDetailHttpCallback(CinemaDetailActivity_hyc activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(String requestUrlString, HttpResult result) {
		activity.dismissProgressDialog();
		if (result.isSuccess()) {
			activity.hideErrorPage(null);
			String cinemaDataJson = JsonUtil.getString(result.data, "cinema_data");
			// bindPhotos and bindInfo read the freshly assigned cinemaData, so this assignment
			// must come before them.
			activity.cinemaData = JsonUtil.parse(cinemaDataJson,
					CinemaData.class);
			Logger.e("", " mCinemaData.photo.length:"
					+ activity.cinemaData.photo.length);
			activity.bindPhotos();
			activity.bindInfo();
			activity.adapter.notifyDataSetChanged();
		} else {
			activity.handleActionResult(2,
					requestUrlString, result);
		}
	}
}
