package app.broadcast;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * 发送广播真正执行者<br>
 */
class MessageHandler extends Handler {
    final BroadcastDispatcher dispatcher;

    MessageHandler(BroadcastDispatcher dispatcher, Looper mainLooper) {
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
            dispatcher.dispatchPending();
            break;
        default:
            super.handleMessage(msg);
        }
    }

}
