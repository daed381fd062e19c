/*
 * Handler that runs on the supplied looper, keeps a LocalBroadcastManager reference, and branches
 * on each message's what code.
 */
package app.broadcast;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;

/**
 * 发送广播真正执行者<br>
 */
class MessageHandler extends Handler {
    final LocalBroadcastManager dispatcher;

    MessageHandler(LocalBroadcastManager dispatcher, Looper mainLooper) {
        // Binding to the given looper makes handleMessage run on that looper's thread.
        super(mainLooper);
        this.dispatcher = dispatcher;
    }

    /**
     * 进行发送广播事件<br>
     * 
     * @param msg 发送标识
     */
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case 1:
            // LocalBroadcastManager 在自己的主线程 Handler 中执行待发送的广播
            break;
        // Every what code other than 1 goes to Handler's default handling.
        default:
            super.handleMessage(msg);
        }
    }

}
