/*
 * Runnable that asks the app-wide advert loader to load adverts for the cinema id held in the
 * shared app info.
 */
package com.jalladex.custom.ui.activity;

import com.jalladex.custom.application.AppContext;

class MainCinemaRefreshTask implements Runnable {

	final MainActivity mainActivity;

	MainCinemaRefreshTask(MainActivity mainActivity) {
		this.mainActivity = mainActivity;
	}

	@Override
	public void run() {
		AppContext.getInstance().advertLoader.loadAdverts(AppContext.getInstance().appInfo.cinemaData.id);
	}
}
