/*
 * Listener for the city-change confirm dialog. A positive answer opens the cinema picker for the
 * activity's selected city, passing 5 and null. Negative and neutral answers do nothing.
 */
package com.jalladex.custom.ui.activity;

import app.net.ActivityNavigator;
import com.jalladex.custom.application.AppContext;
import com.jalladex.custom.ui.DialogUtil;

class MainCityChangeListener implements DialogUtil.ConfirmDialogListener {

	final MainActivity mainActivity;

	MainCityChangeListener(MainActivity mainActivity) {
		this.mainActivity = mainActivity;
	}

	@Override
	public void onPositive(int which) {
		AppContext.getInstance().prefs.getSavedCinema();

		ActivityNavigator.openSelectCinema(mainActivity, mainActivity.selectedCity, 5, null);

	}

	@Override
	public void onNegative(int which) {
	}

	@Override
	public void onNeutral(int which) {
	}
}
