/*
 * Click handler on the pay success screen. When the activity's flag is "2" it posts
 * RETURN_MAIN_ACTIVITY; otherwise it sets the shared static resultFlag to 0 and finishes the
 * activity.
 */
package com.jalladex.custom.ui.activity.order;

import android.view.View;

class PaySuccessClickListener implements View.OnClickListener {

    final OrderPaySuccessActivity activity;

    PaySuccessClickListener(OrderPaySuccessActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // flag must be non-null here, since equals is called on it.
        if(activity.flag.equals("2")){
            activity.postEvent("RETURN_MAIN_ACTIVITY",0,null);
        }else{
            OrderPaySuccessActivity.resultFlag = 0;
            activity.finish();
        }
    }

}
