/*
 * Closes the debug dialog when the no button is pressed by finishing the owning activity, without
 * notifying any handler.
 */
package com.jalladex.custom.utils.debug.activity;

import android.view.View;

class CancelClickListener implements View.OnClickListener {

    private final DebugCancelDialogActivity activity;

    CancelClickListener(DebugCancelDialogActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        activity.finish();
    }

}
