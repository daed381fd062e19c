/*
 * Reacts to a tap on a coupon row by scanning every row in couponInfoLayout, collecting the
 * numbers of rows whose checkbox is ticked, and recording in isChecked whether the tapped row is
 * ticked. When nothing is ticked, it removes the tapped row, resets the coupon totals and fee
 * locally, and hides the remaining-payment views without contacting the server. Otherwise it
 * requests a fresh discount for the ticked set, and the fragment's coupon callback handles the
 * reply.
 */
package app.payment;

import util.Logger;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import app.api.ApiClient;
import res.R;
import com.jalladex.custom.ui.BaseFragment;

class CouponDeleteClickListener implements View.OnClickListener {
    final CouponPayFragment owner;
    CouponDeleteClickListener(CouponPayFragment f) { owner = f; }

    @Override
    public void onClick(View v) {
        // The tapped view's tag holds the row index. It is stored on the fragment so the reply
        // handler can find the same row.
        owner.couponTagId = (Integer) v.getTag();
        int count = owner.couponInfoLayout.getChildCount();
        StringBuilder numbers = new StringBuilder();
        View c;
        CheckBox checkBox;
        TextView tv;
        for (int i = 0; i < count; i++) {
            c = owner.couponInfoLayout.getChildAt(i);
            checkBox = (CheckBox) c.findViewById(R.id.couple_use);
            tv = (TextView)c.findViewById(R.id.coupon_info_number);
            Logger.e("mOnInfoDelClickListener", "mCouponTagId:" + owner.couponTagId + " count = " + count + " i = " + i + " checked = " + checkBox.isChecked());
            if (checkBox.isChecked()) {
                // Each ticked row's tag (its coupon number) is appended with a trailing comma; for
                // example, rows tagged A and C give "A,C,".
                numbers.append(c.getTag() + ",");
                if (owner.couponTagId == i) {
                    owner.isChecked = true;
                }
            } else if(owner.couponTagId == i){
                owner.isChecked = false;
            }
        }

        // An empty builder means no row is ticked.
        if (numbers.length() == 0) {
            owner.removeCouponAt(owner.couponTagId);
            owner.couponNumbers.clear();
            owner.totalFee = "";
            owner.marketTotalPrice = "";
            owner.marketGoodsPrice = "";
            owner.marketTicketPrice = "";
            owner.refreshOrder();
            owner.couponInfoLayout.setVisibility(View.VISIBLE);
            owner.leftToPayType.setVisibility(View.GONE);
            owner.divider2.setVisibility(View.GONE);
            owner.divider.setVisibility(View.GONE);
            owner.leftToPayPrice.setVisibility(View.GONE);
            owner.confirmButton.setVisibility(View.GONE);
            owner.showToast(owner.getString(R.string.order_payment_remove_coupon_success));
        } else {
            // The trailing comma is cut, so "A,C," becomes "A,C".
            String coupons = numbers.length() == 0 ? "" : numbers.substring(0, numbers.length() - 1);
            Logger.e("mOnInfoDelClickListener", "coupons:" + coupons);
            owner.showLoading();
            // Clearing the adding flag sends the reply down the checkbox-change branch instead of
            // the add-coupon branch.
            owner.setAddingCoupon(false);
            ApiClient.getDiscountList(BaseFragment.requestSource, "", "", coupons, owner.couponCallback);
        }
    }
}
