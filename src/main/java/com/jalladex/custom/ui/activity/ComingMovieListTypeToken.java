/*
 * Subclassing Gson's TypeToken keeps the generic List<MovieData> type at runtime, so getType() can
 * describe the parsed list.
 */
package com.jalladex.custom.ui.activity;

import com.jalladex.custom.net.entity.MovieData;

import com.google.gson.reflect.TypeToken;

import java.util.List;

class ComingMovieListTypeToken extends TypeToken<List<MovieData>> {
	final ComingMovieListCallback parent;

	ComingMovieListTypeToken(ComingMovieListCallback parent) {
		this.parent = parent;
	}
}
