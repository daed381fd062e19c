/*
 * Handles the promotion-list HTTP response by first closing the progress dialog, then taking the
 * promotion_data string out of the payload and parsing it into the activity's promotion list. A
 * non-empty list is pushed into the adapter and redrawn. An empty list and a failed request both
 * go to the activity's result handler with action code 2.
 */
package com.jalladex.custom.ui.activity;

import app.api.ApiRequest.ResultCallback;
import app.api.HttpResult;
import com.jalladex.custom.net.entity.PromotionData;
import app.distance.ResourceIds;
import util.Logger;
import app.net.JsonUtil;

import java.util.ArrayList;

class PromotionListHttpCallback implements ResultCallback {
	final PromotionListActivity activity;

	PromotionListHttpCallback(PromotionListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(String requestUrlString, HttpResult result) {
		activity.dismissProgressDialog();
		if (result.isSuccess()) {
			String promotion_data = JsonUtil.getString(result.data,
					"promotion_data");
			Logger.e("==============================", "" + result.data);
			activity.hideErrorPage(activity.promotionListView);
			// A null parse result is replaced by an empty list, so the size check below always has
			// a list to test.
			activity.promotions = JsonUtil.parse(promotion_data,
					new PromotionListTypeReference(this).getType());
			if (activity.promotions == null) {
				activity.promotions = new ArrayList<PromotionData>();
			}
			if (activity.promotions != null && activity.promotions.size() > 0) {
				activity.promotionAdapter.setPromotions(activity.promotions);
				activity.promotionAdapter.notifyDataSetChanged();
			} else {
				// An empty list is reported like a failure, but its message is first replaced by
				// the empty-list hint string.
				result.message = activity
						.getString(ResourceIds.StringIds.promotion_list_empty_hint);
				activity.handleActionResult(
						2, requestUrlString,
						result);
			}
		} else {
			activity.handleActionResult(2,
					requestUrlString, result);
		}
	}
}
