/*
 * Gson type token for List<City>. It keeps the generic type so a JSON array can be parsed into
 * City objects.
 */
package com.jalladex.custom.ui.activity;

import com.jalladex.custom.entity.City;

import java.util.List;

import com.google.gson.reflect.TypeToken;

class MainCityListTypeToken extends TypeToken<List<City>> {
	final MainActivity mainActivity;

	MainCityListTypeToken(MainActivity mainActivity) {
		this.mainActivity = mainActivity;
	}
}
