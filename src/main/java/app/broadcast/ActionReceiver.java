/*
 * Adapts a broadcast receiver to an EventDispatcher.ActionListener by unpacking the "action" and
 * "type" extras that EventDispatcher adds to each intent, then handing them on together with the
 * full extras bundle.
 */
package app.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 定义接收的广播Receiver<br>
 * 这里主要再进行广播类中，统一处理<br>
 */
class ActionReceiver extends BroadcastReceiver {

    /** 广播拥有者 */
    final EventDispatcher owner;

    /** 广播接收回调接口 */
    final EventDispatcher.ActionListener listener;

    /**
     * 定义接收的广播事件<br>
     * 
     * @param owner 广播拥有者
     * @param listener 广播接收回调接口
     */
    ActionReceiver(EventDispatcher owner,
            EventDispatcher.ActionListener listener) {
        this.owner = owner;
        this.listener = listener;
    }

    /**
     * 当前接收到广播数据<br>
     * 
     * @param context 广播上下文
     * 
     * @param intent 广播事件
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        if (listener != null) {
            String action = intent.getStringExtra("action");
            // A missing "type" extra falls back to TYPE_SIX, so intents sent without one still
            // reach the listener.
            int type = intent.getIntExtra("type", EventDispatcher.TYPE_SIX);
            listener.onAction(action, type, intent.getExtras());
        }
    }
}
