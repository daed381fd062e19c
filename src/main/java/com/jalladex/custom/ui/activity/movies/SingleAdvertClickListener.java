/*
 * Opens the promotion screen for the single-image advert, reading the Advert stored under the
 * movie_item_tag key by AdvertHeaderHolder and casting the holder's context to Activity.
 */
package com.jalladex.custom.ui.activity.movies;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import app.distance.ResourceIds;
import app.net.ActivityNavigator;

import com.jalladex.custom.net.entity.Advert;
import com.jalladex.custom.net.entity.PromotionData;

class SingleAdvertClickListener implements View.OnClickListener {
	final AdvertHeaderHolder owner;

	SingleAdvertClickListener(AdvertHeaderHolder owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		Advert advert = (Advert) v.getTag(ResourceIds.ViewIds.movie_item_tag);
		// An empty or null advert URL makes the tap do nothing.
		if (TextUtils.isEmpty(advert.advert_url))
			return;
		PromotionData item = new PromotionData();
		item.promotion_url = advert.advert_url;
		ActivityNavigator.openPromotionDetail((Activity) owner.context, item);
	}

}
