/*
 * Confirm-dialog listener for the seat screen whose positive, negative and neutral handlers ignore
 * the tag and take no action.
 */
package com.jalladex.custom.ui.activity;

import com.jalladex.custom.ui.DialogUtil.ConfirmDialogListener;

class SeatMapEmptyListener implements ConfirmDialogListener {
	final SeatActivity activity;

	SeatMapEmptyListener(SeatActivity activity) {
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
