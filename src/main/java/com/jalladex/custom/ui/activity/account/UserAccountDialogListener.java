/*
 * Confirming the dialog shows the wait dialog and sends a logout request whose reply goes to the
 * activity's callback; cancel and dismiss do nothing.
 */
package com.jalladex.custom.ui.activity.account;

import app.api.ApiClient;
import com.jalladex.custom.ui.DialogUtil;

class UserAccountDialogListener implements DialogUtil.ConfirmDialogListener {
    final UserAccountActivity activity;

    UserAccountDialogListener(UserAccountActivity userAccountActivity) {
        this.activity = userAccountActivity;
    }

    @Override
    public void onConfirm(int id) {
        this.activity.showDefaultWaitDialog();
        ApiClient.logout(null, this.activity.callback);
    }

    @Override
    public void onCancel(int id) {
    }

    @Override
    public void onDismiss(int id) {
    }
}
