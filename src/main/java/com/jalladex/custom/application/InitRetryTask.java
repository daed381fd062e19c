/*
 * Repeats the init request with AppContext's current cinemaId, routing the answer back to the same
 * initCallback so that another failure schedules another retry.
 */
package com.jalladex.custom.application;

import app.api.ApiClient;

class InitRetryTask implements Runnable {
	final InitResponseListener owner;

	InitRetryTask(InitResponseListener owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		ApiClient.initApp("", owner.owner.cinemaId, owner.owner.initCallback);
	}
}
