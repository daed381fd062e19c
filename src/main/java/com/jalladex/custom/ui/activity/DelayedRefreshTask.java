/*
 * Runs one refresh of the cinema detail screen through its refresher, then posts the activity's
 * refreshRunnable on its handler to run again two seconds later.
 */
package com.jalladex.custom.ui.activity;

import com.jalladex.custom.ui.activity.cinema.CinemaDetailActivity_hyc;

class DelayedRefreshTask implements Runnable {

	final CinemaDetailActivity_hyc cinemaDetailActivity;

	DelayedRefreshTask(CinemaDetailActivity_hyc cinemaDetailActivity) {
		this.cinemaDetailActivity = cinemaDetailActivity;
	}

	@Override
	public void run() {
		cinemaDetailActivity.refresher.refresh();
		// The delay is 2000 ms, so one pass per two seconds for as long as the runnable keeps
		// being reposted.
		cinemaDetailActivity.handler.postDelayed(cinemaDetailActivity.refreshRunnable, 2000);
	}

}
