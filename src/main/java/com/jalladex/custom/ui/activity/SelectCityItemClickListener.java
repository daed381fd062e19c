/*
 * Handles a city pick in the pinned-header city list. Rows in sections 0 and 1 that carry a
 * failed-locate or no-cinema label only show a toast, and the chosen city is swapped for the
 * matching entry from cities when it shares locatedCity's name. The activity's status then picks
 * the outcome: returning the city as the result, saving it and opening cinema selection, or saving
 * it and opening the home page, after which the activity finishes unless a toast returned early.
 */
package com.jalladex.custom.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.jalladex.common.viewsupport.PinnedHeaderListView.OnHeaderItemClickListener;
import com.jalladex.custom.application.AppContext;
import com.jalladex.custom.entity.City;
import com.jalladex.custom.net.entity.CinemaData;

import app.distance.ResourceIds;
import util.ToastUtils;
import app.net.ActivityNavigator;
import app.net.ValueMatcher;

class SelectCityItemClickListener extends OnHeaderItemClickListener {
	final SelectCityActivity activity;

	SelectCityItemClickListener(SelectCityActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onHeaderItemClick(AdapterView<?> parent, View view, int section, int position, long id) {
			// In section 0 the item may be null, and such a tap is ignored.
			City city = (City) activity.cityAdapter.getItem(section,position );
			if (section == 0) {
				if (city == null) {
					return;
				} else if (city.name.contains("定位失败")) {
					ToastUtils.show(activity,
							activity.getString(ResourceIds.StringIds.select_city_location_failed));
					return;
				}
			}
			if (section == 1) {
				if (city.name.contains(activity.getString(ResourceIds.StringIds.select_city_no_cinema))) {
					ToastUtils.show(activity, activity.getString(ResourceIds.StringIds.select_city_no_cinema));
					return;
				} else if (city.name.contains("定位失败")) {
					ToastUtils.show(activity,
							activity.getString(ResourceIds.StringIds.select_city_location_failed));
					return;
				}
			}
			// locatedCity is replaced by the parsed City with the same name, so the result carries
			// that entry's fields rather than just a label.
			if (activity.cities != null && activity.cities.size() != 0) {
				for (City c : activity.cities) {
					if (activity.locatedCity.name.equals(c.name)) {
						activity.locatedCity = c;
					}
				}
				if (activity.locatedCity.name.equals(city.name)) {
					city = activity.locatedCity;
				}
			}
			// Status 7 also saves the city and clears the saved cinema; statuses 4 and 2 only
			// return the city in the intent under CITY.
			if (activity.status == 7) {
				AppContext.getInstance().prefs.saveCity(city);
				AppContext.getInstance().appInfo.city = city;
				AppContext.getInstance().prefs.saveCinema((CinemaData) null);
				Intent intent = new Intent();
				intent.putExtra("CITY", city);
				activity.setResult(Activity.RESULT_OK, intent);
			} else if (activity.status == 4) {
				Intent intent = new Intent();
				intent.putExtra("CITY", city);
				activity.setResult(Activity.RESULT_OK, intent);
			} else if (activity.status == 3) {
				// Only a city with a ValueMatcher match that is not the failed or locating label
				// opens cinema selection; any other pick gets a toast and the activity stays open.
				if (city != null
						&& city.name != null
						&& ((new ValueMatcher().findMatch(city.name)
								&& !city.name.equals("定位失败") && !city.name
									.equals("定位中")))) {
					ActivityNavigator.openSelectCinema(activity, city, activity.status,
							null);
					AppContext.getInstance().prefs.saveCity(city);
					AppContext.getInstance().appInfo.city = city;
				} else {
					if (city != null
							&& city.name != null
							&& !city.name.equals("定位失败")
							&& !new ValueMatcher().findMatch(city.name)) {
						ToastUtils.show(activity, "该城市下无影院信息");
						return;
					}
					ToastUtils.show(activity, "请选择城市");
					return;
				}
			} else if (activity.status == 2) {
				Intent intent = new Intent();
				intent.putExtra("CITY", city);
				activity.setResult(Activity.RESULT_OK, intent);
			} else {
				AppContext.getInstance().prefs.saveCity(city);
				AppContext.getInstance().appInfo.city = city;
				ActivityNavigator.openHomePage(activity);
			}
			activity.finish();
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
	}
}
