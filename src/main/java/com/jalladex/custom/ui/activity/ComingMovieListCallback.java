/*
 * Handles the coming-movie list response by parsing the movie_data field into the activity's
 * movieList, which MovieFilterTask later filters, and feeding it to the adapter.
 */
package com.jalladex.custom.ui.activity;

import android.text.TextUtils;

import app.api.ApiRequest;
import app.api.HttpResult;
import app.net.JsonUtil;


class ComingMovieListCallback implements ApiRequest.ResultCallback {
	final ComingMovieListActivity activity;

	ComingMovieListCallback(ComingMovieListActivity activity) {
		this.activity = activity;
	}

	public void onResult(String url, HttpResult resultDetail) {
		this.activity.dismissProgressDialog();
		if (resultDetail.isSuccess()) {
			this.activity.hideErrorPage(null);
			String movieDataJson = JsonUtil.getString(resultDetail.data, "movie_data");
			// A missing movie_data field shows the plain error page, while a parsed but empty list
			// goes through handleActionResult with its own message.
			if (TextUtils.isEmpty(movieDataJson)) {
				//没有电影数据
				this.activity.showErrorPage(null, null);
			} else {
				// The token's getType() gives the parser the generic List<MovieData> type.
				this.activity.movieList = JsonUtil.fromJson(movieDataJson, new ComingMovieListTypeToken(this).getType());
				if ((this.activity.movieList == null) || (this.activity.movieList.size() <= 0)) {
					// 电影数据为空
					resultDetail.message = "暂无即将上映影片";
					this.activity.handleActionResult(2, url, resultDetail);
				} else {
					this.activity.adapter.setMovies(this.activity.movieList);
					this.activity.adapter.notifyDataSetChanged();
				}
			}
		} else {
			//显示错误页
			this.activity.handleActionResult(2, url, resultDetail);
		}
	}
}
