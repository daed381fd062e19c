/*
 * Handles the answer to the clear-cache confirmation. A positive answer replaces any open
 * side-menu dialog with a loading dialog and queues the menu's clear runnable. Negative and
 * neutral answers do nothing.
 */
package com.jalladex.custom.ui.widget;

import app.distance.ResourceIds;

import com.jalladex.custom.ui.DialogUtil;

class ClearCacheDialogListener
implements DialogUtil.ConfirmDialogListener {
    final SideMenuView owner;

    ClearCacheDialogListener(SideMenuView sideMenuView) {
        this.owner = sideMenuView;
    }

    @Override
    public void onPositive(int which) {
        this.owner.dismissDialog();
        this.owner.dialog = DialogUtil.createLoadingDialog(this.owner.getContext(), this.owner.getContext().getString(ResourceIds.StringIds.clear_cache_waiting));
        this.owner.dialog.show();
        // The clear runnable runs once on the menu's handler, 1000 ms after the loading dialog is
        // shown.
        this.owner.handler.postDelayed(this.owner.clearRunnable, 1000L);
    }

    @Override
    public void onNegative(int which) {
    }

    @Override
    public void onNeutral(int which) {
    }
}
