/*
 * Gson type token for parsing the promotion_data string into a list of promotions; it holds the
 * callback that creates it.
 */
package com.jalladex.custom.ui.activity;

import com.jalladex.custom.net.entity.PromotionData;
import com.google.gson.reflect.TypeToken;

import java.util.List;

class PromotionListTypeReference extends TypeToken<List<PromotionData>> {
	final PromotionListHttpCallback parent;

	PromotionListTypeReference(PromotionListHttpCallback parent) {
		this.parent = parent;
	}
}
