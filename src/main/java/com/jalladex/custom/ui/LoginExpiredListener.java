/*
 * Listener for the expired-login prompt: the positive button clears stored login data and opens
 * the login screen. The negative and cancel handlers are overridden as empty, so the default
 * chains for those do nothing.
 */
package com.jalladex.custom.ui;

import app.net.ActivityNavigator;

import com.jalladex.custom.application.AppContext;

/**
 * 登录已过期（errcode 205）：清除登录信息，重新登录
 */
class LoginExpiredListener implements DialogUtil.ConfirmDialogListener {

	final BaseActivity activity;

	LoginExpiredListener(BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPositive(int which) {
		AppContext.getInstance().clearLoginData();
		ActivityNavigator.openLogon(activity, true);
	}

	@Override
	public void onNegative(int which) {
	}

	@Override
	public void onNeutral(int which) {
	}
}
