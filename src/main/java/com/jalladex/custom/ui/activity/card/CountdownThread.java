/*
 * Drives the countdown by posting tick messages from a background thread to the activity's
 * handler, which does the label updates on its own thread.
 */
package com.jalladex.custom.ui.activity.card;

import android.os.Message;

class CountdownThread extends Thread {

    final CardRechargeSuccessActivity activity;

    CountdownThread(CardRechargeSuccessActivity activity) {
        this.activity = activity;
    }

    // Sends a tick to the countdown handler every 100 ms while refreshing is on
    @Override
    public void run() {
        // The loop runs while autoRefresh is set. When refreshing is off, it checks again at once
        // without sleeping.
        while (activity.autoRefresh) {
            if (activity.refreshing) {
                try {
                    Message message = new Message();
                    message.what = 1;
                    activity.countdownHandler.sendMessage(message);
                    Thread.sleep(100L);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

}
