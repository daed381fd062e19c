/*
 * Handles cinema-list responses for two request URLs: the full cinema list, whose array sits under
 * cinema_data, and the list of cinemas playing a movie, whose payload is the array itself. Both
 * branches close the progress dialog, parse into the activity's cinemas field and read the last
 * saved address. They sort by distance only when that address is non-empty, location has not
 * failed and ValueMatcher finds a match, and then refresh the adapter. Failures go to the
 * activity's handler with action code 2, and any other URL is ignored.
 */
package com.jalladex.custom.ui.activity;

import app.api.ApiRequest.ResultCallback;
import app.api.HttpResult;
import com.jalladex.custom.application.AppContext;
import util.Logger;
import app.net.JsonUtil;
import app.net.StringUtils;
import app.net.ValueMatcher;

class SelectCinemaHttpCallback implements ResultCallback {
	final SelectCinemaActivity activity;

	SelectCinemaHttpCallback(SelectCinemaActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(String requestUrlString, HttpResult result) {
		activity.dismissProgressDialog();
		// The URL is compared with equals, so only an exact match of the request string selects a
		// branch.
		if (requestUrlString.equals("http://api.cinema.example/cinema/list")) {
			if (result.isSuccess()) {
				activity.hideErrorPage(null);
				String cinema_data = JsonUtil.getString(result.data,
						"cinema_data");
				activity.cinemas = JsonUtil.parse(cinema_data,
						new CinemaListTypeReference(this).getType());
				activity.lastAddress = AppContext.getInstance().prefs
						.getLastAddress();
				if (StringUtils.isNotEmpty(activity.lastAddress)) {
					// This text is what the locate timeout writes on a failed fix, so in that case
					// the list keeps server order instead of being sorted.
					if (activity.addressText.getText().toString().equals("定位失败")
							|| !new ValueMatcher()
									.findMatch(activity.lastAddress)) {
						activity.cinemaAdapter.setCinemas(activity.cinemas);
					} else {
						// Sorting runs before setCinemas, so the adapter receives the reordered
						// list.
						activity.sortCinemasByDistance(true);
						activity.cinemaAdapter.setCinemas(activity.cinemas);
					}
				} else {
					activity.cinemaAdapter.setCinemas(activity.cinemas);
				}
				activity.cinemaAdapter.notifyDataSetChanged();
			} else {
				activity.handleActionResult(
						2, requestUrlString,
						result);
			}
		} else if (requestUrlString.equals("http://api.cinema.example/movie/playing-cinema")) {
			if (result.isSuccess()) {
				activity.hideErrorPage(null);
				// This endpoint's data is parsed directly, with no cinema_data field to unwrap
				// first.
				activity.cinemas = JsonUtil.parse(result.data,
						new PlayingCinemaListTypeReference(this).getType());
				Logger.e("onHttpResult", " size = " + activity.cinemas.size()
						+ " json = " + result.data);
				activity.lastAddress = AppContext.getInstance().prefs
						.getLastAddress();
				if (StringUtils.isNotEmpty(activity.lastAddress)) {
					if (activity.addressText.getText().toString().equals("定位失败")
							|| !new ValueMatcher()
									.findMatch(activity.lastAddress)) {
						activity.cinemaAdapter.setCinemas(activity.cinemas);
					} else {
						activity.sortCinemasByDistance(true);
						activity.cinemaAdapter.setCinemas(activity.cinemas);
					}
				} else {
					activity.cinemaAdapter.setCinemas(activity.cinemas);
				}
				activity.cinemaAdapter.notifyDataSetChanged();
			} else {
				activity.handleActionResult(
						2, requestUrlString,
						result);
			}
		}
	}
}
