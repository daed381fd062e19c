/*
 * Handles the reply to a plain online purchase for PayOnlineFragment with the same order_status
 * rules as the coupon flow: 1 opens pay success, 2 shows the warning, and anything else starts an
 * alipay or unionPay payment through payHandler. Before branching on success, it copies
 * total_money and total_fee into order_money and order_fee. An invalid-promotion error goes to
 * showPayError, an expired login goes to the activity when a token exists, and any other message
 * becomes a toast.
 */
package app.payment;

import android.text.TextUtils;

import app.api.ApiRequest;
import app.api.HttpResult;
import app.net.ActivityNavigator;
import app.net.JsonUtil;
import app.net.PayHelper;
import app.net.StringUtils;
import com.jalladex.custom.application.AppContext;
import com.jalladex.custom.net.entity.AlipayOrder;
import com.jalladex.custom.ui.BaseFragment;

class PayOnlineCallback implements ApiRequest.ResultCallback {
    final PayOnlineFragment owner;
    PayOnlineCallback(PayOnlineFragment f) { owner = f; }

    @Override
    public void onResult(String url, HttpResult result) {
        owner.hideLoading();
        String unionPay;
        if (result.isSuccess()) {
            owner.orderStatus = JsonUtil.getString(result.data, "order_status");
            // With no coupon applied, the payable amounts are the full totals; for example, a
            // total_money of 70 gives an order_money of 70.
            BaseFragment.currentOrder.order_money = BaseFragment.currentOrder.total_money;
            BaseFragment.currentOrder.order_fee = BaseFragment.currentOrder.total_fee;
            if (StringUtils.isNotEmpty(owner.orderStatus) && owner.orderStatus.equals("1")) {
                ActivityNavigator.openOrderPaySuccess(owner.getActivity(), BaseFragment.currentOrder, "2");
            } else if (StringUtils.isNotEmpty(owner.orderStatus) && owner.orderStatus.equals("2")) {
                String warning = JsonUtil.getString(result.data, "warning");
                owner.orderActivity.showErrorMessage(warning);
            } else {
                // The fragment is recorded as payingFragment, and its onActivityResult sets the
                // field back to null once the result is handled.
                BaseFragment.payingFragment = owner;
                unionPay = JsonUtil.getString(result.data, "unionPay");
                String alipayJsonData = JsonUtil.getString(result.data, "alipay");
                // Alipay needs non-empty data other than "[]", and unionPay needs a non-empty
                // string. If neither holds, no payment starts.
                if (owner.payTypeView.getPayType().equals("alipay")
                        && StringUtils.isNotEmpty(alipayJsonData)
                        && !alipayJsonData.equals("[]")) {

                    owner.alipayOrder = JsonUtil.fromJson(alipayJsonData, AlipayOrder.class);
                    owner.payHandler.pay("", BaseFragment.requestSource, "alipay",
                            PayHelper.buildOrderInfo(owner.alipayOrder), BaseFragment.currentOrder.total_money);

                } else if (owner.payTypeView.getPayType().equals("unionPay") && StringUtils.isNotEmpty(unionPay)) {
                    owner.payHandler.pay("", BaseFragment.requestSource, "unionPay", unionPay, BaseFragment.currentOrder.total_money);
                }
            }
        } else if (result.errorCode == HttpResult.ERROR_PROMOTION_INVALID) {
            // showPayError substitutes a fallback text when this message is empty.
            owner.showPayError(result.message);
        } else if (result != null && result.errorCode == HttpResult.ERROR_LOGIN_EXPIRED) {
            if (!TextUtils.isEmpty(AppContext.getInstance().appInfo.getToken())) {
                owner.orderActivity.handleLoginExpired();
            }
        } else if (result != null && !TextUtils.isEmpty(result.message)) {
            owner.showToast(result.message);
        }

    }
}
