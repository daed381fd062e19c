package app.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

/**
 * 广播事件派发<br>
 */
public class EventDispatcher {

    /** 类型一 */
    public final static int TYPE_ONE = 0x100000;

    /** 类型二 */
    public final static int TYPE_TWO = 0x100001;

    /** 类型三 */
    public final static int TYPE_THREE = 0x100002;

    /** 类型四 */
    public final static int TYPE_FOUR = 0x100003;

    /** 类型五 */
    public final static int TYPE_FIVE = 0x100004;

    /** 类型六 */
    public final static int TYPE_SIX = 0x100005;

    /** 广播接收者管理类 */
    private LocalBroadcastManager manager = null;

    /**
     * 广播派发构建类<br>
     * 
     * @param ctx 上下文
     */
    public EventDispatcher(Context ctx) {
        // LocalBroadcastManager has one instance per process, so every dispatcher shares the same
        // receivers and only this process sees these intents.
        this.manager = LocalBroadcastManager.getInstance(ctx);
    }

    /**
     * 注册指定事件<br>
     * 
     * @param receiver 注册事件监听
     * @param intentFilter 指定操作过滤
     */
    public void registerReceiver(BroadcastReceiver receiver,
            IntentFilter intentFilter) {
        if (manager != null) {
            manager.registerReceiver(receiver, intentFilter);
        }
    }

    /**
     * 创建广播事件处理<br>
     * 
     * @param listener 广播事件监听器
     * 
     * @return 广播事件处理
     */
    public BroadcastReceiver createReceiver(ActionListener listener) {
        // The receiver is not registered here. Pass it to registerReceiver with a filter on the
        // action, and keep the same object for unregisterReceiver.
        return new ActionReceiver(this, listener);
    }

    /**
     * 广播某一个事件操作<br>
     * 
     * @param action 广播行为
     * @param type 广播类型
     * @param bundle 广播数据报文
     * 
     */
    public void sendAction(String action, int type, Bundle bundle) {
        Intent intent = new Intent();
        intent.setAction(action);
        if (bundle != null) {
			// The bundle goes in first, so the "action" and "type" extras put below replace any
			// same keys it carries.
			intent.putExtras(bundle);
        }
        intent.putExtra("action", action);
        intent.putExtra("type", type);
        // Delivery is asynchronous, so receivers run later on the main thread, not before this
        // returns.
        this.manager.sendBroadcast(intent);
    }

    /**
     * 广播某一个事件的某一个类型<br>
     * 
     * @param action 广播行为
     * @param type 广播类型
     * 
     */
    public void sendAction(String action, int type) {
        this.sendAction(action, type, null);
    }
    
    /** Send local broadcast */
    public void sendLocalAction(String action, int type, Bundle bundle) {
        Intent intent = new Intent();
        intent.setAction(action);
        intent.putExtra("action", action);
        intent.putExtra("type", type);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        // Here the bundle goes in last, so its own "action" or "type" keys replace the values set
        // above. Delivery is synchronous: matching receivers run before this returns.
        manager.sendBroadcastSync(intent);
    }
    
    /** Send local broadcast */
    public void sendLocalAction(String action, int type) {
       this.sendLocalAction(action, type, null);
    }

    /**
     * 取消注册的事件<br>
     * 
     * @param recevier 广播卸载
     */
    public void unregisterReceiver(BroadcastReceiver recevier) {
        manager.unregisterReceiver(recevier);
    }

    /**
     * 广播事件监听<br>
     */
    public interface ActionListener {

        /**
         * 当前广播接收到事件反馈<br>
         * 
         * @param action 广播行为
         * @param type 广播类型
         * @param bundle 广播携带的数据
         */
        void onAction(String action, int type, Bundle bundle);
    }
}
