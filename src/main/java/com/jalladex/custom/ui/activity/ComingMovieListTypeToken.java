package com.jalladex.custom.ui.activity;

import com.jalladex.custom.net.entity.MovieData;

import json.GenericType;

import java.util.List;

class ComingMovieListTypeToken extends GenericType<List<MovieData>> {
	final ComingMovieListCallback parent;

	ComingMovieListTypeToken(ComingMovieListCallback paramComingMovieListCallback) {
		this.parent = paramComingMovieListCallback;
	}
}
