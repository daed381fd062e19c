/*
 * Handles the server reply to a coupon discount request for CouponPayFragment. It copies the
 * returned discount amounts, card balance, coupon status and fee into the fragment and into the
 * shared current order. On success it branches on the fragment's adding flag: when adding, the new
 * coupon numbers are inserted into the list and views; otherwise the row at couponTagId has its
 * number recorded if it was ticked and is then removed from the layout. On a failed reply that
 * carries a message, it shows the message, sets the tapped row's checkbox to the state kept in
 * isChecked, and clears the adding flag.
 */
package app.payment;

import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;

import util.Logger;
import app.api.ApiRequest;
import app.api.HttpResult;
import app.net.JsonUtil;
import res.R;
import com.jalladex.custom.ui.BaseFragment;

class CouponApplyCallback implements ApiRequest.ResultCallback {
    final CouponPayFragment owner;
    CouponApplyCallback(CouponPayFragment f) { owner = f; }

    @Override
    public void onResult(String url, HttpResult result) {
        // 优惠券请求结果
        owner.hideLoading();
        Logger.e("onHttpResult", "result = " + result);
        if (result.isSuccess()) {
            // Each value is read by key from the reply's data and overwrites the fragment's
            // previous discount state.
            owner.marketTotalPrice = JsonUtil.getString(result.data, "discount_money");
            owner.marketGoodsPrice = JsonUtil.getString(result.data, "discount_goods");
            owner.marketTicketPrice = JsonUtil.getString(result.data, "discount_ticket");
            owner.tipMessage = JsonUtil.getString(result.data, "discount_detail");
            owner.onlyCardPay = JsonUtil.getString(result.data, "only_card_pay");
            owner.cardBalance = JsonUtil.getString(result.data, "card_balance");

            owner.couponStatus = JsonUtil.getString(result.data, "show_can_use");
            owner.totalFee = JsonUtil.getString(result.data, "totFee");

            // The discounted total and fee are also written into the static current order that
            // every fragment shares.
            BaseFragment.currentOrder.order_money = owner.marketTotalPrice;
            BaseFragment.currentOrder.order_fee = owner.totalFee;

            if (owner.isAddingCoupon()) {
                // pendingCoupon may hold several numbers joined by commas. For example, "A,B"
                // splits into two entries, each inserted at its index j and added to
                // couponNumbers, while a single number goes through addPendingCoupon instead.
                String[] couponNumbers = owner.pendingCoupon.split(",");
                int len = couponNumbers.length;
                if (len == 1) {
                    owner.addPendingCoupon();
                } else {
                    for (int j = 0; j < len; j++) {
                        owner.addCouponAt(j, couponNumbers[j]);
                        owner.couponNumbers.add(couponNumbers[j]);
                    }
                }
                owner.refreshCouponViews();
                // The input box is cleared only after the coupon views have been rebuilt.
                owner.couponInput.setText("");
                owner.showToast(owner.getString(R.string.order_payment_add_coupon_success));
            } else {
                // Not adding means the reply follows a checkbox change; the click listener set
                // isChecked and couponTagId for the row that was tapped.
                if (!owner.isChecked) {
                    Logger.e("mOnInfoDelClickListener", "取消选中==================:");
                    owner.onCouponUnchecked();
                }
                if (owner.isChecked) {
                    View c = owner.couponInfoLayout.getChildAt(owner.couponTagId);
                    // The row's tag holds its coupon number, which is recorded as in use.
                    owner.couponNumbers.add((String) c.getTag());
                    Logger.e("mOnInfoDelClickListener", "选中==================:" + c.getTag());
                }
                // The tapped row is removed whether or not it was ticked, and the views are
                // refreshed afterwards.
                owner.removeCouponAt(owner.couponTagId);
                owner.refreshCouponViews();
            }
        } else if (result != null && !TextUtils.isEmpty(result.message)) {
            owner.showToast(result.message);

            if (!owner.isAddingCoupon()) {
                // The tapped row's checkbox is set to the state recorded in isChecked. If the
                // index no longer has a child, the null check skips this step.
                View c = owner.couponInfoLayout.getChildAt(owner.couponTagId);
                if (c != null) {
                    CheckBox checkBox = (CheckBox) c.findViewById(R.id.couple_use);
                    if (owner.isChecked) {
                        checkBox.setChecked(true);
                    } else {
                        checkBox.setChecked(false);
                    }
                }
            }
            // Only this failure-with-message path clears the adding flag in this handler.
            owner.setAddingCoupon(false);
        }
    }
}
