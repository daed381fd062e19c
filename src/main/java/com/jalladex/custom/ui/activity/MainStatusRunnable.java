package com.jalladex.custom.ui.activity;

class MainStatusRunnable implements Runnable {

	final MainCallbackListener callbackListener;

	final int status;

	MainStatusRunnable(MainCallbackListener callbackListener, int status) {
		this.callbackListener = callbackListener;
		this.status = status;
	}

	@Override
	public void run() {
		callbackListener.mainActivity.refreshDayShow(status);
	}
}
