/*
 * Background loop that runs while the activity's autoRefresh stays true. Whenever refreshPending
 * is set, it sends a message with what = 1 to the activity's handler and then sleeps 100 ms, so
 * the refresh runs on the handler's thread. Clearing autoRefresh ends the thread.
 */
package com.jalladex.custom.ui.activity.order;

import android.os.Message;

class PaySuccessRefreshThread extends Thread {

    final OrderPaySuccessActivity activity;
    PaySuccessRefreshThread(OrderPaySuccessActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run(){
        Message msg;
        while(activity.autoRefresh){
            if(activity.refreshPending){
                try {
                    msg = new Message();
                    // The activity's handler must match this code to trigger the refresh.
                    msg.what = 1;
                    activity.handler.sendMessage(msg);
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
