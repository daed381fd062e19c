/*
 * Runnable posted by MainCallbackListener that refreshes the activity's listing for the date tab
 * index captured when it was built.
 */
package com.jalladex.custom.ui.activity;

class MainStatusRunnable implements Runnable {

	final MainCallbackListener callbackListener;

	final int dateTabIndex;

	MainStatusRunnable(MainCallbackListener callbackListener, int dateTabIndex) {
		this.callbackListener = callbackListener;
		this.dateTabIndex = dateTabIndex;
	}

	@Override
	public void run() {
		callbackListener.mainActivity.refreshDayShow(dateTabIndex);
	}
}
