/*
 * Runnable that asks the shared AppContext singleton to refresh its network state.
 */
package com.jalladex.custom.receiver;

import com.jalladex.custom.application.AppContext;

final class NetworkCheckTask implements Runnable {
	@Override
	public void run() {
		AppContext.getInstance().refreshNetworkState();
	}
}
