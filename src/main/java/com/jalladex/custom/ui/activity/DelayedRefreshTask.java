package com.jalladex.custom.ui.activity;

class DelayedRefreshTask implements Runnable {

	final CinemaDetailActivity cinemaDetailActivity;

	DelayedRefreshTask(CinemaDetailActivity cinemaDetailActivity) {
		this.cinemaDetailActivity = cinemaDetailActivity;
	}

	@Override
	public void run() {
		cinemaDetailActivity.refresher.refresh();
		cinemaDetailActivity.handler.postDelayed(cinemaDetailActivity.refreshRunnable, 2000);
	}

}
