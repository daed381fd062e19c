/*
 * On a long press of the floating button, hands AppContext's hideHandler to
 * DebugCancelDialogActivity through its static field, opens that dialog and suppresses the click
 * that follows.
 */
package com.jalladex.custom.application;

import android.view.View;

import app.net.ActivityNavigator;

import com.jalladex.custom.utils.debug.activity.DebugCancelDialogActivity;

class DebugLongClickListener implements View.OnLongClickListener {
    final AppContext owner;

    DebugLongClickListener(AppContext owner) {
        this.owner = owner;
    }

    @Override
    public boolean onLongClick(View v) {
        DebugCancelDialogActivity.confirmHandler = owner.hideHandler;
        ActivityNavigator.openDebugCancelDialog(owner.context);
        owner.clickEnabled = false;
        // Returning false lets the click fire as well, which is why clickEnabled was cleared
        // first.
        return false;
    }
}
