package com.jalladex.custom.ui.activity;

import android.text.TextUtils;

import app.api.ApiRequest;
import app.api.HttpResult;
import app.net.JsonUtil;

import java.util.List;

class ComingMovieListCallback implements ApiRequest.ResultCallback {
	final ComingMovieListActivity activity;

	ComingMovieListCallback(ComingMovieListActivity paramComingMovieListActivity) {
		this.activity = paramComingMovieListActivity;
	}

	public void onResult(String paramString, HttpResult resultDetail) {
		this.activity.dismissProgressDialog();
		if (resultDetail.isSuccess()) {
			this.activity.hideErrorPage(null);
			String str = JsonUtil.getString(resultDetail.data, "movie_data");
			if (TextUtils.isEmpty(str)) {
				//没有电影数据
				this.activity.showErrorPage(null, null);
			} else {
				this.activity.movieList = (List) JsonUtil.fromJson(str, new ComingMovieListTypeToken(this).getType());
				if ((this.activity.movieList == null) || (this.activity.movieList.size() <= 0)) {
					// 电影数据为空
					resultDetail.message = "暂无即将上映影片";
					this.activity.handleActionResult(2, paramString, resultDetail);
				} else {
					this.activity.adapter.setMovies(this.activity.movieList);
					this.activity.adapter.notifyDataSetChanged();
				}
			}
		} else {
			//显示错误页
			this.activity.handleActionResult(2, paramString, resultDetail);
		}
	}
}
