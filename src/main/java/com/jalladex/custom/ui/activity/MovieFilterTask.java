package com.jalladex.custom.ui.activity;

import android.text.TextUtils;

import com.jalladex.custom.net.entity.MovieData;

import res.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

class MovieFilterTask implements Runnable {
	final ComingMovieListActivity activity;

	MovieFilterTask(ComingMovieListActivity activity) {
		this.activity = activity;
	}

	public void run() {
		if (this.activity.movieList == null){
			return;
		}
		if (this.activity.movieList.isEmpty()){
			return;
		}

		String str1 = this.activity.searchEdit.getText().toString().trim();
		if (TextUtils.isEmpty(str1)) {
			this.activity.adapter.setMovies(this.activity.movieList);
			this.activity.hideErrorPage(this.activity.listContainer);
		} else {
			ArrayList localArrayList = new ArrayList();
			Iterator localIterator = this.activity.movieList.iterator();
			while (localIterator.hasNext()) {
				MovieData movieData = (MovieData)localIterator.next();
				if (movieData.movie_name.indexOf(str1) >= 0){
					localArrayList.add(movieData);
				}
			}
			this.activity.adapter.setMovies(localArrayList);
			if (localArrayList.size() == 0) {
				String str2 = activity.getString(R.string.coming_movie_search_empty);
				this.activity.showErrorPageWithRetry(str2, this.activity.listContainer, false);
			} else {
				this.activity.hideErrorPage(this.activity.listContainer);
			}
		}
		this.activity.adapter.notifyDataSetChanged();
	}
}
