/*
 * Dials the phone number the user picks from a choice dialog, using the host listener's activity;
 * cancelling the dialog does nothing.
 */
package com.jalladex.custom.ui.activity;

import app.net.ActivityNavigator;
import com.jalladex.custom.ui.DialogUtil;

class ItemChoiceListener implements DialogUtil.ItemChoiceCallback {
	final CinemaDetailPhoneClickListener host;

	ItemChoiceListener(CinemaDetailPhoneClickListener host) {
		this.host = host;
	}

	@Override
	public void onItemCancel(int requestCode, CharSequence[] items) {
	}

	@Override
	public void onItemChoice(int requestCode, CharSequence[] items, int which) {
		// The chosen entry's text is passed as the number to dial.
		ActivityNavigator.dial(host.activity, items[which].toString());
	}
}
