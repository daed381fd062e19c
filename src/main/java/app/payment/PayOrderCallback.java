/*
 * Handles the reply to a member-card ticket purchase for PayByCardFragment. On success it copies
 * the fragment's totals into the shared BaseFragment.currentOrder and branches on order_status:
 * "1" opens the pay-success screen, "2" shows the server's warning, and any other value pays the
 * remainder through the third-party method chosen in payTypeView. Failures go to onPayError for an
 * invalid promotion, to login-expiry handling only while a token is stored, and otherwise to an
 * error message.
 */
package app.payment;

import android.text.TextUtils;

import app.api.ApiRequest;
import app.api.HttpResult;
import app.net.ActivityNavigator;
import app.net.JsonUtil;
import app.net.PayHelper;
import app.net.StringUtils;
import util.Logger;
import com.jalladex.custom.application.AppContext;
import com.jalladex.custom.net.entity.AlipayOrder;
import com.jalladex.custom.ui.BaseFragment;

/**
 * 会员卡支付的购票结果（/ticket/buy）
 */
class PayOrderCallback implements ApiRequest.ResultCallback
{
    final PayByCardFragment fragment;

    PayOrderCallback(PayByCardFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onResult(String url, HttpResult result)
    {
        // Dismissed before any branching, so neither a success nor an error leaves the wait dialog
        // on screen.
        fragment.hideLoading();
        Logger.e("PayOrderCallback", "result = " + result);
        if (result.isSuccess())
        {
            String orderStatus = JsonUtil.getString(result.data, "order_status");
            // Set before the status check, so the order handed to the success screen carries this
            // fragment's money and fee.
            BaseFragment.currentOrder.order_money = fragment.totalMoney;
            BaseFragment.currentOrder.order_fee = fragment.totalFee;
            if ("1".equals(orderStatus))
            {
                // 支付成功
                ActivityNavigator.openOrderPaySuccess(fragment.getActivity(), BaseFragment.currentOrder, "2");
            } else if ("2".equals(orderStatus))
            {
                fragment.activity.showErrorMessage(JsonUtil.getString(result.data, "warning"));
            } else
            {
                // 卡内余额之外的部分用第三方支付
                BaseFragment.payingFragment = fragment;
                // If the selected type has no matching non-empty payload, neither branch runs and
                // nothing further happens.
                String payType = fragment.payTypeView.getPayType();
                String unionPay = JsonUtil.getString(result.data, "unionPay");
                String alipayJsonData = JsonUtil.getString(result.data, "alipay");
                // A payload equal to the text "[]" is an empty JSON array and is skipped rather
                // than parsed into an AlipayOrder.
                if ("alipay".equals(payType) && StringUtils.isNotEmpty(alipayJsonData)
                        && !alipayJsonData.equals("[]"))
                {
                    fragment.alipayOrder = JsonUtil.fromJson(alipayJsonData, AlipayOrder.class);
                    fragment.payHandler.pay("", BaseFragment.requestSource, "alipay",
                            PayHelper.buildOrderInfo(fragment.alipayOrder), fragment.totalMoney);
                } else if ("unionPay".equals(payType) && StringUtils.isNotEmpty(unionPay))
                {
                    fragment.payHandler.pay("", BaseFragment.requestSource, "unionPay", unionPay, fragment.totalMoney);
                }
            }
        } else if (result.errorCode == HttpResult.ERROR_PROMOTION_INVALID)
        {
            fragment.onPayError(result.message);
        } else if (result.errorCode == HttpResult.ERROR_LOGIN_EXPIRED)
        {
            // With no stored token the expiry is dropped without any message.
            if (!TextUtils.isEmpty(AppContext.getInstance().appInfo.getToken()))
            {
                fragment.activity.handleLoginExpired();
            }
        } else
        {
            // 余额不足、密码错误等，显示服务器的提示
            fragment.activity.showErrorMessage(result.message);
        }
    }
}
