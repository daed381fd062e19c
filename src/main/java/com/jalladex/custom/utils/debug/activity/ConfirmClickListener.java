/*
 * Handles the yes button: sends what code 1 to the shared static handler, then closes the dialog
 * activity.
 */
package com.jalladex.custom.utils.debug.activity;

import android.os.Message;
import android.view.View;

class ConfirmClickListener implements View.OnClickListener {

    private final DebugCancelDialogActivity activity;

    ConfirmClickListener(DebugCancelDialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Message msg = new Message();
        msg.what = 1;
        // handleMessage is called directly rather than posted, so the handler runs synchronously
        // on the click thread before finish.
        DebugCancelDialogActivity.confirmHandler.handleMessage(msg);
        activity.finish();
    }
}
