/*
 * Performs the same advert banner load as PromotionListRefreshRunnable, using the cinema id held
 * in the app-wide AppContext.
 */
package com.jalladex.custom.ui.activity;

import com.jalladex.custom.application.AppContext;

class PromotionListReloadRunnable implements Runnable {

	final PromotionListActivity promotionListActivity;

	PromotionListReloadRunnable(PromotionListActivity promotionListActivity) {
		this.promotionListActivity = promotionListActivity;
	}

	@Override
	public void run() {
		// Because the id is looked up when run, posting this later still targets the cinema
		// current at that moment.
		promotionListActivity.advertBanner
				.loadAdverts(AppContext.getInstance().appInfo.cinemaData.id);
	}
}
