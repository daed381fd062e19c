/*
 * Gson type token for parsing a JSON array into a list of cities; it holds the owning city
 * callback.
 */
package com.jalladex.custom.ui.activity;

import com.jalladex.custom.entity.City;
import com.google.gson.reflect.TypeToken;

import java.util.List;

class CityListTypeReference extends TypeToken<List<City>> {
	final SelectCityHttpCallback parent;

	CityListTypeReference(SelectCityHttpCallback parent) {
		this.parent = parent;
	}
}
