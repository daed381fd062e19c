/*
 * Starts an Alipay or UnionPay payment and turns its result into the next screen. For Alipay, the
 * payment runs on a worker thread, and its result string is parsed by getResultStatus and handled
 * in onAlipayResult on the UI thread. For UnionPay, the plugin opens its own activity, and the
 * host must pass the returned Intent to handleResult. Both paths meet in onPaySuccess, which opens
 * the card recharge result when a card was given and the ticket order result otherwise.
 * buildOrderInfo is a separate static helper that turns an AlipayOrder into the order string
 * passed to pay.
 */
package app.net;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.alipay.sdk.app.PayTask;
import com.jalladex.custom.net.entity.AlipayOrder;
import com.jalladex.custom.net.entity.MemberCard;
import com.jalladex.custom.ui.BaseFragment;
import com.unionpay.UPPayAssistEx;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import util.Logger;
import util.ToastUtils;

/**
 * 第三方支付（支付宝、银联）：把订单交给支付插件，再把支付结果告诉所在的页面。
 * 购票（fragment 为支付页）成功后打开出票结果页；会员卡充值（card 不为空）成功后打开充值结果页。
 */
public class PayHelper {

    private static final String TAG = "PayHelper";

    private final Activity activity;
    private final String amount;
    /**
     * A non-null card switches onPaySuccess to the recharge flow; amount is only read on that
     * path.
     */
    private final MemberCard card;

    public PayHelper(Activity activity, BaseFragment fragment, String amount, MemberCard card) {
        this.activity = activity;
        this.amount = amount;
        this.card = card;
    }

    /**
     * 支付宝订单串：key="value"&...&sign="..."&sign_type="RSA"
     */
    public static String buildOrderInfo(AlipayOrder order) {
        // Fields are written in this fixed order, and any null field is left out entirely.
        StringBuilder sb = new StringBuilder();
        append(sb, "partner", order.partner);
        append(sb, "seller_id", order.seller_id);
        append(sb, "out_trade_no", order.out_trade_no);
        append(sb, "subject", order.subject);
        append(sb, "body", order.body);
        append(sb, "total_fee", order.total_fee);
        append(sb, "notify_url", order.notify_url);
        append(sb, "service", order.service);
        append(sb, "payment_type", order.payment_type);
        append(sb, "_input_charset", order._input_charset);
        append(sb, "it_b_pay", order.it_b_pay);
        // A null sign becomes an empty string, so it is still written, as sign="".
        String sign = order.sign == null ? "" : order.sign;
        try {
            // Only the signature is URL-encoded. UTF-8 is a standard charset, so the catch, which
            // keeps the raw sign, is not expected to run.
            sign = URLEncoder.encode(sign, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        append(sb, "sign", sign);
        append(sb, "sign_type", order.sign_type);
        return sb.toString();
    }

    private static void append(StringBuilder sb, String key, String value) {
        if (value == null) {
            return;
        }
        if (sb.length() > 0) {
            sb.append('&');
        }
        // Example: partner p followed by seller_id s gives partner="p"&seller_id="s".
        sb.append(key).append("=\"").append(value).append('"');
    }

    /**
     * @param mode     银联环境，空为正式环境 "00"
     * @param orderNo  订单号
     * @param payType  alipay 或 unionPay
     * @param payInfo  支付宝订单串或银联流水号(tn)
     * @param money    支付金额
     */
    public void pay(String mode, String orderNo, String payType, final String payInfo, String money) {
        Logger.e(TAG, "pay " + payType + " order = " + orderNo + " money = " + money);
        // Any payType other than alipay or unionPay does nothing. For unionPay, an empty mode
        // falls back to "00", and the plugin reports back through onActivityResult, so the host
        // activity must forward that call to handleResult.
        if ("alipay".equals(payType)) {
            // 支付宝的 pay 会阻塞，放到子线程
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // PayTask.pay blocks until the user finishes, which is why it runs here. The
                    // result is then moved to the UI thread before any toast or navigation touches
                    // views.
                    final String result = new PayTask(activity).pay(payInfo, true);
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            onAlipayResult(result);
                        }
                    });
                }
            }).start();
        } else if ("unionPay".equals(payType)) {
            // 结果在 onActivityResult 中通过 handleResult 返回
            UPPayAssistEx.startPay(activity, null, null, payInfo, StringUtils.isEmpty(mode) ? "00" : mode);
        }
    }

    /**
     * 银联支付结果：data 中的 pay_result 为 success / fail / cancel
     */
    public void handleResult(int requestCode, int resultCode, Intent data) {
        // requestCode and resultCode are not checked, so any Intent with extras is read as a
        // UnionPay result. A missing or unknown pay_result shows nothing.
        if (data == null || data.getExtras() == null) {
            return;
        }
        Bundle extras = data.getExtras();
        String payResult = extras.getString("pay_result");
        Logger.e(TAG, "unionPay pay_result = " + payResult);
        if ("success".equalsIgnoreCase(payResult)) {
            onPaySuccess();
        } else if ("cancel".equalsIgnoreCase(payResult)) {
            ToastUtils.show(activity, "支付已取消");
        } else if ("fail".equalsIgnoreCase(payResult)) {
            ToastUtils.show(activity, "支付失败");
        }
    }

    /**
     * 支付宝结果串：resultStatus={9000};memo={...};result={...}
     */
    final void onAlipayResult(String result) {
        Logger.e(TAG, "alipay result = " + result);
        // Only the resultStatus part decides the outcome. 9000 goes to onPaySuccess, 8000 and 6001
        // show their own toasts, and anything else, including an unparsable string, shows the
        // failure toast.
        String status = getResultStatus(result);
        if ("9000".equals(status)) {
            onPaySuccess();
        } else if ("8000".equals(status)) {
            ToastUtils.show(activity, "支付结果确认中");
        } else if ("6001".equals(status)) {
            ToastUtils.show(activity, "支付已取消");
        } else {
            ToastUtils.show(activity, "支付失败");
        }
    }

    static String getResultStatus(String result) {
        String key = "resultStatus={";
        if (result == null || result.indexOf(key) < 0) {
            return "";
        }
        // Example: resultStatus={9000};memo={} gives the text between the braces, 9000. A missing
        // key or a missing closing brace gives an empty string.
        int start = result.indexOf(key) + key.length();
        int end = result.indexOf('}', start);
        return end < 0 ? "" : result.substring(start, end);
    }

    private void onPaySuccess() {
        // For a recharge, the amount string is parsed into the card, giving 0 if it is not a
        // number, before the card goes to the result screen. For a ticket purchase, the order is
        // read from the static BaseFragment.currentOrder, so it must be set before paying.
        if (card != null) {
            // 会员卡充值
            card.rechargeMoney = StringUtils.toFloat(amount);
            ActivityNavigator.openCardRechargeSuccess(activity, card);
        } else {
            // 购票
            ActivityNavigator.openOrderPaySuccess(activity, BaseFragment.currentOrder, "2");
        }
    }
}
