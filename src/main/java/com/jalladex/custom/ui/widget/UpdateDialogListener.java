/*
 * Handles the buttons of the new-version prompt. The positive button opens the update info's url
 * with an ACTION_VIEW intent started from the side menu's context, so the system picks an app to
 * handle the address. The negative and neutral buttons take no action.
 */
package com.jalladex.custom.ui.widget;

import android.content.Intent;
import android.net.Uri;

import com.jalladex.custom.net.entity.ClientUpdateInfo;
import com.jalladex.custom.ui.DialogUtil;

class UpdateDialogListener
implements DialogUtil.ConfirmDialogListener {
    final VersionCheckCallback parent;
    final ClientUpdateInfo info;

    UpdateDialogListener(VersionCheckCallback versionCheckCallback, ClientUpdateInfo clientUpdateInfo) {
        this.parent = versionCheckCallback;
        this.info = clientUpdateInfo;
    }

    @Override
    public void onPositive(int which) {
        Uri uri = Uri.parse(this.info.url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        this.parent.sideMenu.getContext().startActivity(intent);
    }

    @Override
    public void onNegative(int which) {
    }

    @Override
    public void onNeutral(int which) {
    }
}
