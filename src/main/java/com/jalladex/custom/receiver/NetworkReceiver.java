/*
 * Coalesces connectivity broadcasts: each one drops any pending check and schedules the shared
 * task one second later, so a burst causes one refresh. The static helper reports whether any
 * network is CONNECTED.
 */
package com.jalladex.custom.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;

public class NetworkReceiver extends BroadcastReceiver {
	public static final String TAG = NetworkReceiver.class.getSimpleName();
	/**
	 * Must be the same object for removeCallbacks to cancel earlier posts.
	 */
	public static Runnable networkCheckTask = new NetworkCheckTask();
	private final Handler handler = new Handler();

	@Override
	public void onReceive(final Context context, final Intent intent) {
		synchronized (this) {
			// 延时一秒后再检查，新的广播会取消尚未执行的检查
			handler.removeCallbacks(networkCheckTask);
			handler.postDelayed(networkCheckTask, 1000);
		}
	}

	public static boolean isNetworkConnected(Context ctx) {
		ConnectivityManager cm = (ConnectivityManager) ctx
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm != null) {
			NetworkInfo[] infos = cm.getAllNetworkInfo();
			if (infos != null) {
				for (int i = 0; i < infos.length; ++i) {
					if (infos[i].getState() == NetworkInfo.State.CONNECTED) {
						return true;
					}
				}
			}
		}

		// Also returned when the service or its network list is null.
		return false;
	}
}
