/*
 * Click listener that closes the recharge success screen by finishing its activity, whichever view
 * was clicked.
 */
package com.jalladex.custom.ui.activity.card;

import android.view.View;

class FinishClickListener implements View.OnClickListener {

    final CardRechargeSuccessActivity activity;

    FinishClickListener(CardRechargeSuccessActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
