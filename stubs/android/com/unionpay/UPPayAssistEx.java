/*
 * Stand-in for the UnionPay payment plugin's UPPayAssistEx (com.unionpay): the billing side of a UnionPay
 * payment. No money moves: the plugin answers "cancel" unless a test has said the payment goes through.
 *
 * API for app.net.PayHelper, as with the real plugin:
 *   UPPayAssistEx.startPay(activity, null, null, tn, "00");   // tn: the order's transaction number; "00" live, "01" test
 *   returns PLUGIN_VALID; the answer then comes on the main thread to activity.onActivityResult(REQUEST_CODE,
 *   Activity.RESULT_OK, data) with data.getExtras().getString("pay_result") = "success", "fail" or "cancel".
 * Tests only: UPPayAssistEx.setPayResult("success") (or "fail") sets the answer of the payments that follow;
 * setPayResult(null) goes back to "cancel". The setting is static: a test that sets it resets it.
 */
package com.unionpay;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Method;

public class UPPayAssistEx {
    public static final int PLUGIN_VALID = 0;
    /** 支付控件回到商户界面时的请求码 */
    public static final int REQUEST_CODE = 10;

    private static final String CANCEL = "cancel";
    private static String payResult = CANCEL;

    /** 只供测试：之后的支付结果（null 为 cancel） */
    public static void setPayResult(String result) {
        payResult = result != null ? result : CANCEL;
    }

    public static int startPay(final Activity activity, String spId, String sysProvider, String orderInfo, String mode) {
        final Intent data = new Intent();
        data.putExtra("pay_result", payResult);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                try {
                    Method onActivityResult = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
                    onActivityResult.setAccessible(true);
                    onActivityResult.invoke(activity, REQUEST_CODE, Activity.RESULT_OK, data);
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
            }
        });
        return PLUGIN_VALID;
    }
}
