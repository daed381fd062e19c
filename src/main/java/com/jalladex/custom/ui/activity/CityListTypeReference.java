package com.jalladex.custom.ui.activity;

import com.jalladex.custom.entity.City;
import typeinfo.TypeCapture;

import java.util.List;

class CityListTypeReference extends TypeCapture<List<City>> {
	final SelectCityHttpCallback parent;

	CityListTypeReference(SelectCityHttpCallback parent) {
		this.parent = parent;
	}
}
