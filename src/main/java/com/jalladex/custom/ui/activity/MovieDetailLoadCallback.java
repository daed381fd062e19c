/*
 * Handles the movie detail reply. The progress dialog is dismissed in both cases. On success it
 * hides the error page, parses the movie_data object into the activity's movieData and shows it.
 * On failure it hands the tag and result to handleActionResult with 2.
 */
package com.jalladex.custom.ui.activity;

import app.api.ApiRequest;
import app.api.HttpResult;
import app.net.JsonUtil;
import util.Logger;
import com.jalladex.custom.net.entity.MovieData;

class MovieDetailLoadCallback implements ApiRequest.ResultCallback {

	final MovieDetailActivity movieDetailActivity;

	MovieDetailLoadCallback(MovieDetailActivity movieDetailActivity) {
		this.movieDetailActivity = movieDetailActivity;
	}

	@Override
	public void onResult(String tag, HttpResult result) {
		movieDetailActivity.dismissProgressDialog();
		if (result.isSuccess()) {
			movieDetailActivity.hideErrorPage(null);

			String movieDataJson;

			Logger.e("MOVIEDETAIL", result.data);
			// Only the movie_data field of the payload is parsed. Other fields are ignored.
			movieDataJson = JsonUtil.getString(result.data, "movie_data");
			movieDetailActivity.movieData = JsonUtil.fromJson(movieDataJson, MovieData.class);
			movieDetailActivity.showMovieData();
		} else {
			movieDetailActivity.handleActionResult(2, tag, result);
		}
	}
}
