/*
 * Acts on a JSON message from the promotion page's script bridge, only if parseJsonParams accepts
 * it. If a movie id was parsed, it opens that movie's detail page. Otherwise it switches the saved
 * cinema to the parsed id and name, stores it in the app info and preferences, posts a
 * CHANGE_CINEMA event and opens the home page at tab 1. The promotion activity finishes in both
 * cases. When parsing fails, nothing happens.
 */
package com.jalladex.custom.ui.activity;

import app.net.ActivityNavigator;
import app.net.StringUtils;
import util.Logger;
import com.jalladex.custom.application.AppContext;
import com.jalladex.custom.net.entity.CinemaData;

class PromotionJsRunnable implements Runnable {

	final PromotionDetailActivity.JSNotify jsNotify;
	final String json;

	PromotionJsRunnable(PromotionDetailActivity.JSNotify jsNotify, String json) {
		this.jsNotify = jsNotify;
		this.json = json;
	}

	@Override
	public void run() {

		Logger.e("JSNotify", "str:" + json);

		boolean parsed = jsNotify.promotionDetailActivity.parseJsonParams(json);
		if (parsed) {
			if (StringUtils.isNotEmpty(jsNotify.promotionDetailActivity.movieId)) {
				ActivityNavigator.openMovieDetailWithBuy(jsNotify.promotionDetailActivity,
						jsNotify.promotionDetailActivity.movieId,
						jsNotify.promotionDetailActivity.movieName,
						false,
						true);
			} else {
				CinemaData cinema = AppContext.getInstance().prefs.getSavedCinema();
				// The saved cinema object is changed in place, so only id and name change and its
				// other fields carry over.
				cinema.id = jsNotify.promotionDetailActivity.cinemaId;
				cinema.name = jsNotify.promotionDetailActivity.cinemaName;
				AppContext.getInstance().appInfo.cinemaData = cinema;

				// The cinema is saved to preferences before the event is posted, so it is already
				// stored when listeners react to the event.
				AppContext.getInstance().prefs.saveCinema(cinema);
				jsNotify.promotionDetailActivity.postEvent("CHANGE_CINEMA", 0, null);
				Logger.e("parseJSONObject", "cinema.id:" + cinema.id + "  cinema.name:" + cinema.name);
				ActivityNavigator.openHomePageAt(jsNotify.promotionDetailActivity, 1);
			}
			jsNotify.promotionDetailActivity.finish();
		}
	}
}
