/*
 * Runnable that advances the launcher by calling openNextScreen when run.
 */
package com.jalladex.custom.ui.activity;

class LauncherNavigateTask implements Runnable {
	final LauncherActivity activity;

	LauncherNavigateTask(LauncherActivity activity) {
		this.activity = activity;
	}

	public void run() {
		activity.openNextScreen();
	}
}
