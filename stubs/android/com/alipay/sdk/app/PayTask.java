/*
 * Stand-in for the Alipay SDK's PayTask (com.alipay.sdk.app): the billing side of an Alipay payment. No money
 * moves: it answers "not paid" (the user cancelled) unless a test has said the payment goes through.
 *
 * API for app.net.PayHelper, as with the real SDK:
 *   String result = new PayTask(activity).pay(orderInfo, true);   // the SDK blocks: call it off the main thread
 *   result = "resultStatus={S};memo={M};result={R}"
 *     S "9000" paid (R = orderInfo&success="true"), "6001" cancelled by the user (M 用户中途取消, R empty),
 *     any other status failed (M 支付失败, R empty).
 * Tests only: PayTask.setPayResult("9000") makes the payments that follow paid, setPayResult("4000") failed;
 * setPayResult(null) goes back to cancelled. The setting is static: a test that sets it resets it.
 */
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
    private static final String CANCELLED = "6001";
    private static String payResult = CANCELLED;

    public PayTask(Activity activity) {
    }

    /** 只供测试：之后的支付结果码（null 为用户取消） */
    public static void setPayResult(String resultStatus) {
        payResult = resultStatus != null ? resultStatus : CANCELLED;
    }

    public String pay(String orderInfo, boolean isShowPayLoading) {
        String status = payResult;
        String memo;
        String result = "";
        if (status.equals("9000")) {
            memo = "";
            result = orderInfo + "&success=\"true\"";
        } else if (status.equals(CANCELLED)) {
            memo = "用户中途取消";
        } else {
            memo = "支付失败";
        }
        return "resultStatus={" + status + "};memo={" + memo + "};result={" + result + "}";
    }
}
