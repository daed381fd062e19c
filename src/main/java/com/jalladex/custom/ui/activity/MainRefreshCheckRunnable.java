/*
 * Runnable that reloads adverts for the stored cinema through the app-wide advert loader.
 */
package com.jalladex.custom.ui.activity;

import com.jalladex.custom.application.AppContext;

class MainRefreshCheckRunnable implements Runnable {

	final MainActivity mainActivity;

	MainRefreshCheckRunnable(MainActivity mainActivity) {
		this.mainActivity = mainActivity;
	}

	@Override
	public void run() {
		// The load is skipped when the loader is not yet built or no cinema is set, so reading the
		// cinema id cannot throw a NullPointerException.
		if (AppContext.getInstance().advertLoader != null && AppContext.getInstance().appInfo.cinemaData != null) {
			AppContext.getInstance().advertLoader.loadAdverts(AppContext.getInstance().appInfo.cinemaData.id);
		}
	}
}
