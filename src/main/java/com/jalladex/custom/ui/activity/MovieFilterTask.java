/*
 * Filters the coming-movie list by the search box text and refreshes the adapter, showing an
 * empty-result hint when nothing matches; it does nothing before movieList has been loaded.
 */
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

		String keyword = this.activity.searchEdit.getText().toString().trim();
		// A blank keyword after trim restores the full list.
		if (TextUtils.isEmpty(keyword)) {
			this.activity.adapter.setMovies(this.activity.movieList);
			this.activity.hideErrorPage(this.activity.listContainer);
		} else {
			ArrayList matches = new ArrayList();
			Iterator iterator = this.activity.movieList.iterator();
			while (iterator.hasNext()) {
				MovieData movieData = (MovieData)iterator.next();
				// Case-sensitive substring match: keyword "Star" matches "Star Wars" but not "Lone
				// star".
				if (movieData.movie_name.indexOf(keyword) >= 0){
					matches.add(movieData);
				}
			}
			this.activity.adapter.setMovies(matches);
			if (matches.size() == 0) {
				String emptyHint = activity.getString(R.string.coming_movie_search_empty);
				this.activity.showErrorPageWithRetry(emptyHint, this.activity.listContainer, false);
			} else {
				this.activity.hideErrorPage(this.activity.listContainer);
			}
		}
		// One notify at the end covers every branch above.
		this.activity.adapter.notifyDataSetChanged();
	}
}
