/*
 * Confirm-dialog callback that submits the seat order only on the positive button; negative and
 * neutral choices do nothing.
 */
package com.jalladex.custom.ui.activity;

import com.jalladex.custom.ui.DialogUtil.ConfirmDialogListener;

class SeatSubmitOrderListener implements ConfirmDialogListener {
	final SeatActivity activity;

	SeatSubmitOrderListener(SeatActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPositive(int tag) {
		activity.submitOrder();
	}

	@Override
	public void onNegative(int tag) {
	}

	@Override
	public void onNeutral(int tag) {
	}
}
