/*
 * Updates the refresh label on the handler's thread for each tick message (what 1) sent by the
 * countdown thread, showing the whole seconds left until refreshDeadline.
 */
package com.jalladex.custom.ui.activity.card;

import android.os.Handler;
import android.os.Message;

import app.distance.ResourceIds;

import com.jalladex.custom.color.ThemeColors;

class CountdownHandler extends Handler {

    final CardRechargeSuccessActivity activity;

    CountdownHandler(CardRechargeSuccessActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case 1:
                long timeLeft = this.activity.refreshDeadline - System.currentTimeMillis();
                // Above 999 ms at least one whole second remains. For example, 4500 ms left shows
                // "(4)" in ThemeColors color 14.
                if (timeLeft > 999L) {
                    this.activity.refreshText.setText(this.activity.getString(ResourceIds.StringIds.common_order_refresh) + "(" + timeLeft / 1000L + ")");
                    this.activity.refreshText.setTextColor(ThemeColors.getColor(14));
                } else {
                    this.activity.refreshText.setText(this.activity.getString(ResourceIds.StringIds.common_order_refresh));
                    ThemeColors.applyButtonTheme(this.activity.refreshText);
                    // Clearing refreshing stops the countdown thread from sending further ticks,
                    // so the label stays on its plain text.
                    this.activity.refreshing = false;
                }
        }
        super.handleMessage(message);
    }
}
