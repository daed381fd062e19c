/*
 * Runs when a location lookup times out: if the city is still missing, it stops the refresh
 * button's animation and shows the failure text, then clears the flag so a second run changes
 * nothing.
 */
package com.jalladex.custom.ui.activity;

class SelectCinemaLocateTimeoutRunnable implements Runnable {
	final SelectCinemaActivity activity;

	SelectCinemaLocateTimeoutRunnable(SelectCinemaActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (activity.cityMissing) {
			activity.refreshButton.clearAnimation();
			activity.addressText.setText("定位失败");
			activity.refreshButton.clearAnimation();
		}
		activity.cityMissing = false;
	}
}
