/*
 * Sends the coupon purchase when the dialog is accepted, passing the joined coupon numbers and the
 * formatted discounted total.
 */
package app.payment;

import app.api.ApiClient;
import app.net.StringUtils;
import com.jalladex.custom.ui.BaseFragment;
import com.jalladex.custom.ui.DialogUtil;

class PayTypeSelectListener implements DialogUtil.ConfirmDialogListener {
    final CouponPayFragment owner;
    PayTypeSelectListener(CouponPayFragment f) { owner = f; }

    @Override
    public void onConfirm(int requestCode) {
        String payType = owner.payTypeView.getPayType();
        String price = StringUtils.formatPrice(owner.marketTotalPrice);
        // A total that formats to "0" is sent with an empty pay type even when none is selected;
        // otherwise a null pay type sends nothing.
        if (price.equals("0")) {
            payType = "";
        } else if (payType == null){
            return;
        }
        owner.showLoading();
        ApiClient.buyTicket(BaseFragment.requestSource, "", "", owner.joinCouponNumbers(""), payType,
                price, owner.payCallback);
    }

    @Override
    public void onCancel(int requestCode) { }

    @Override
    public void onDismiss(int requestCode) { }
}
