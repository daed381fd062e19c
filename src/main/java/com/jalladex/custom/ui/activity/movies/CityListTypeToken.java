/*
 * Captures the generic List<City> type so Gson can parse the cached city list JSON into City
 * objects.
 */
package com.jalladex.custom.ui.activity.movies;

import com.jalladex.custom.entity.City;

import java.util.List;

class CityListTypeToken extends com.google.gson.reflect.TypeToken<List<City>> {
	final MoviesListActivity activity;
	CityListTypeToken(MoviesListActivity activity) {
		this.activity = activity;
	}
}
