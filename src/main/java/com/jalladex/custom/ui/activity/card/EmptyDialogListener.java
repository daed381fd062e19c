/*
 * Confirm-dialog listener for the recharge success screen; confirm, cancel and dismiss all do
 * nothing, so choosing any of them triggers no action here.
 */
package com.jalladex.custom.ui.activity.card;

import com.jalladex.custom.ui.DialogUtil;

class EmptyDialogListener implements DialogUtil.ConfirmDialogListener {

    final CardRechargeSuccessActivity activity;

    EmptyDialogListener(CardRechargeSuccessActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm(int type) {

    }

    @Override
    public void onCancel(int type) {

    }

    @Override
    public void onDismiss(int type) {

    }
}
