/*
 * Receives open and close events from the main screen's side menu; both callbacks have empty
 * bodies, so opening or closing the menu triggers no action.
 */
package com.jalladex.custom.ui.activity;

import com.jalladex.custom.ui.widget.residemenu.ResideMenu;

class MainResideMenuListener implements ResideMenu.OnMenuListener {

	final MainActivity mainActivity;

	MainResideMenuListener(MainActivity mainActivity) {
		this.mainActivity = mainActivity;
	}

	// 打开menu
	@Override
	public void onMenuOpened() {
	}

	// 关闭menu
	@Override
	public void onMenuClosed() {
	}
}
