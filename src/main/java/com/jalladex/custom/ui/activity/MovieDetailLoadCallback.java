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

			String mMovieDataJson;

			Logger.e("MOVIEDETAIL", result.data);
			mMovieDataJson = JsonUtil.getString(result.data, "movie_data");
			movieDetailActivity.movieData = JsonUtil.fromJson(mMovieDataJson, MovieData.class);
			movieDetailActivity.setLowProfileUi();
		} else {
			movieDetailActivity.handleActionResult(2, tag, result);
		}
	}
}
