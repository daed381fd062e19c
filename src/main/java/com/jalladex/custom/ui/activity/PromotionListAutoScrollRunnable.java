/*
 * Starts a refresh of the promotion list, then posts the activity's autoScrollTask again after
 * AUTO_SCROLL_DELAY_MS.
 */
package com.jalladex.custom.ui.activity;

class PromotionListAutoScrollRunnable implements Runnable {
	final PromotionListActivity activity;

	PromotionListAutoScrollRunnable(PromotionListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.promotionListView.startRefresh();
		activity.autoScrollHandler.postDelayed(activity.autoScrollTask, PromotionListActivity.AUTO_SCROLL_DELAY_MS);
	}
}
