/*
 * Shows a confirmation dialog for leaving debug mode, with the title hidden and a fixed prompt.
 * The yes button goes to ConfirmClickListener, which reports to the static confirmHandler, and the
 * no button goes to CancelClickListener; both then finish the activity.
 */
package com.jalladex.custom.utils.debug.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import app.distance.ResourceIds;

public class DebugCancelDialogActivity extends Activity {

    /**
     * Shared by all instances; ConfirmClickListener invokes it directly with what equal to 1, so
     * it must be assigned before yes is pressed.
     */
    public static Handler confirmHandler;

    private TextView titleView;
    private TextView messageView;

    private TextView yesButton;
    private TextView noButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(ResourceIds.LayoutIds.debug_dialog_layout);

        titleView = (TextView) this.findViewById(ResourceIds.ViewIds.dialog_title);
        messageView = (TextView) this.findViewById(ResourceIds.ViewIds.dialog_message);
        titleView.setVisibility(View.GONE);

        messageView.setText("确定退出debug模式？");

        yesButton = (TextView) this.findViewById(ResourceIds.ViewIds.yes);
        noButton = (TextView) this.findViewById(ResourceIds.ViewIds.no);

        yesButton.setOnClickListener(new ConfirmClickListener(this));
        noButton.setOnClickListener(new CancelClickListener(this));

    }



}
