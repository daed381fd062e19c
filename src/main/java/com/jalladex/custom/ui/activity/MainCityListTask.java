package com.jalladex.custom.ui.activity;

import com.jalladex.custom.entity.City;

import java.util.List;

import reflect.TypeHolder;

class MainCityListTask extends TypeHolder<List<City>> {
	final MainActivity mainActivity;

	MainCityListTask(MainActivity mainActivity) {
		this.mainActivity = mainActivity;
	}
}
