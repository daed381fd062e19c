/*
 * Builds the city picker from the all_city response. Each parsed city goes into a TreeMap keyed by
 * its sort letter and into the flat allCities and cityNames lists, and the names and raw JSON are
 * saved to prefs. The located city's label is then chosen from the last saved address, the adapter
 * gets the grouped map, and letterIndex records each letter's list position so the letter bar can
 * jump to sections.
 */
package com.jalladex.custom.ui.activity;

import app.api.ApiRequest.ResultCallback;
import app.api.HttpResult;
import com.jalladex.custom.application.AppContext;
import com.jalladex.custom.entity.City;
import util.Logger;
import app.net.JsonUtil;
import app.net.StringUtils;
import app.net.ValueMatcher;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

class SelectCityHttpCallback implements ResultCallback {
	final SelectCityActivity activity;

	SelectCityHttpCallback(SelectCityActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(String requestUrlString, HttpResult result) {
		activity.dismissProgressDialog();
		if (result.isSuccess()) {
			activity.hideErrorPage(null);
			String all_city = JsonUtil.getString(result.data, "all_city");
			Logger.e(activity.activityName, "json = " + all_city);

			activity.cities = JsonUtil.parse(all_city,
					new CityListTypeReference(this).getType());

			// TreeMap keeps the letters sorted, which both the adapter and the position loop below
			// depend on.
			activity.cityGroups = new TreeMap<String, ArrayList<City>>();
			for (City city : activity.cities) {
				String letter = city.getSortLetters();
				// filteredCities is reused as a scratch reference to the current letter's group
				// and ends up pointing at the last city's group.
				activity.filteredCities = activity.cityGroups.get(letter);
				Logger.e(activity.activityName, "city : id = " + city.id
						+ " name = " + city.name);
				if (activity.filteredCities == null) {
					activity.filteredCities = new ArrayList<City>();
					activity.cityGroups.put(letter, activity.filteredCities);
				}
				activity.filteredCities.add(city);
				activity.allCities.add(city);
				activity.cityNames.add(city.name);
			}
			AppContext.getInstance().prefs.saveCityNameList(activity.cityNames);
			AppContext.getInstance().prefs.saveAllCities(all_city);

			String locatedName = AppContext.getInstance().prefs
					.getLastAddress();

			// A blank address gives the failed-locate label; a name with no ValueMatcher match
			// gets a no-cinema suffix.
			if (StringUtils.isBlank(locatedName)) {
				activity.locatedCity.name = "定位失败";
			} else if (!new ValueMatcher().findMatch(locatedName)
					&& StringUtils.isNotEmpty(locatedName)) {
				activity.locatedCity.name = locatedName + "(该城市下无影院信息)";
			} else {
				activity.locatedCity.name = locatedName;
			}

			activity.cityAdapter.setData(activity.cityGroups);
			activity.cityAdapter.notifyDataSetChanged();
			List<String> letters = new ArrayList<String>();

			// list positions of each letter section, after the two header rows
			int lastPosition = 2;
			for (Map.Entry<String, ArrayList<City>> entry : activity.cityGroups
					.entrySet()) {
				letters.add(entry.getKey());
				activity.letterIndex.put(entry.getKey(), lastPosition);
				// Each section takes its cities plus one header row: with groups A of 3 and B of
				// 2, A starts at 2 and B at 6.
				lastPosition += entry.getValue().size() + 1;
			}
			activity.letterView.init(activity, letters);
			activity.letterView.invalidate();

		} else {
			activity.handleActionResult(2,
					requestUrlString, result);
		}
	}
}
