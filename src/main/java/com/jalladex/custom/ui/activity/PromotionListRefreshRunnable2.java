package com.jalladex.custom.ui.activity;

class PromotionListRefreshRunnable2 implements Runnable {
	final PromotionListActivity activity;

	PromotionListRefreshRunnable2(PromotionListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.promotionListView.startRefresh();
		activity.handler4.postDelayed(activity.refreshTask, 2 * 1000);
	}
}
