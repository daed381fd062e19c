/*
 * Opens the promotion screen for a tapped pager advert, taking the Advert from the page view's
 * plain tag and passing its URL along; the adapter's context is cast to Activity for this.
 */
package com.jalladex.custom.ui.activity.movies;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import app.net.ActivityNavigator;

import com.jalladex.custom.net.entity.Advert;
import com.jalladex.custom.net.entity.PromotionData;

class PagerAdvertClickListener implements View.OnClickListener {
	final AdvertPagerAdapter owner;

	PagerAdvertClickListener(AdvertPagerAdapter owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		Advert advert = (Advert) v.getTag();
		// Adverts without a target URL ignore the tap.
		if (TextUtils.isEmpty(advert.advert_url))
			return;
		PromotionData item = new PromotionData();
		item.promotion_url = advert.advert_url;
		ActivityNavigator.openPromotionDetail(
				(Activity) owner.context, item);
	}

}
