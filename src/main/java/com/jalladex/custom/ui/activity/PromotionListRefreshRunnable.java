/*
 * Loads the advert banner of the promotion list screen for the cinema whose id is held in the
 * app-wide AppContext.
 */
package com.jalladex.custom.ui.activity;

import com.jalladex.custom.application.AppContext;

class PromotionListRefreshRunnable implements Runnable {

	final PromotionListActivity promotionListActivity;

	PromotionListRefreshRunnable(PromotionListActivity promotionListActivity) {
		this.promotionListActivity = promotionListActivity;
	}

	@Override
	public void run() {
		// The cinema id is read each time this runs, so a cinema change made before the run is
		// picked up.
		promotionListActivity.advertBanner
				.loadAdverts(AppContext.getInstance().appInfo.cinemaData.id);
	}
}
