/*
 * Handler that drives the refresh button's countdown on the payment-success screen. Each message
 * with what = 1 compares the activity's refresh deadline to the current time. It either shows the
 * remaining whole seconds in a muted colour or restores the plain themed button and clears the
 * pending flag.
 */
package com.jalladex.custom.ui.activity.order;

import android.os.Handler;
import android.os.Message;

import app.distance.ResourceIds;

import com.jalladex.custom.color.ThemeColors;

class PaySuccessHandler extends Handler {

    final OrderPaySuccessActivity activity;

    PaySuccessHandler(OrderPaySuccessActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what){
            case 1:
                long leftTime = activity.refreshDeadline - System.currentTimeMillis();
                // Less than a second left counts as done. Otherwise the seconds are truncated, so
                // 4500 ms shows (4).
                if(leftTime <= 999){
                    activity.refreshText.setText(activity.getString(ResourceIds.StringIds.common_order_refresh));
                    ThemeColors.applyButtonTheme(activity.refreshText);
                    activity.refreshPending = false;
                }else{
                    activity.refreshText.setText(activity.getString(ResourceIds.StringIds.common_order_refresh)
                            +"(" + (leftTime/1000) + ")");
                    activity.refreshText.setTextColor(ThemeColors.getColor(14));
                }
                break;
            default:
                break;
        }
        super.handleMessage(msg);
    }
}
