/*
 * Confirm-dialog listener for the city picker; its positive, negative and neutral callbacks are
 * empty and take no action for any tag.
 */
package com.jalladex.custom.ui.activity;

import com.jalladex.custom.ui.DialogUtil.ConfirmDialogListener;

class SelectCityEmptyListener implements ConfirmDialogListener {
	final SelectCityActivity activity;

	SelectCityEmptyListener(SelectCityActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPositive(int tag) {
	}

	@Override
	public void onNegative(int tag) {
	}

	@Override
	public void onNeutral(int tag) {
	}
}
