/*
 * Handles the switch-city prompt: confirming clears the saved city choice and opens the city
 * picker, passing the location-matched city and request code 7; the other two buttons do nothing.
 */
package com.jalladex.custom.ui.activity.movies;

import app.net.ActivityNavigator;

import com.jalladex.custom.application.AppContext;
import com.jalladex.custom.ui.DialogUtil;

class CityChangeDialogListener implements DialogUtil.ConfirmDialogListener {
	final MoviesListActivity activity;
	CityChangeDialogListener(MoviesListActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onPositive(int dialogID) {
		AppContext.getInstance().prefs.resetCitySelection();
		ActivityNavigator.openSelectCity(activity, 7, activity.selectedCity);
	}

	@Override
	public void onNegative(int dialogID) {
		
	}

	@Override
	public void onNeutral(int dialogID) {
		
	}

}
