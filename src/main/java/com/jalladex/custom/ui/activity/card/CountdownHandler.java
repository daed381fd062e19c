package com.jalladex.custom.ui.activity.card;

import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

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
                if (timeLeft > 999L) {
                    TextView textView = this.activity.refreshText;
                    StringBuilder sb = new StringBuilder();
                    textView.setText(sb.append(this.activity.getString(ResourceIds.StringIds.common_order_refresh)).append("(").append(timeLeft / 1000L).append(")").toString());
                    this.activity.refreshText.setTextColor(ThemeColors.getColor(14));
                } else {
                    this.activity.refreshText.setText(this.activity.getString(ResourceIds.StringIds.common_order_refresh));
                    ThemeColors.applyButtonTheme(this.activity.refreshText);
                    this.activity.refreshing = false;
                }
        }
        super.handleMessage(message);
    }
}
