/*
 * Sends the online ticket purchase when the confirm dialog is accepted, using the selected pay
 * type and the current order's total_money; a null pay type sends nothing.
 */
package app.payment;

import app.api.ApiClient;
import com.jalladex.custom.ui.BaseFragment;
import com.jalladex.custom.ui.DialogUtil;

class PayOnlineTypeSelectListener implements DialogUtil.ConfirmDialogListener {
    final PayOnlineFragment owner;
    PayOnlineTypeSelectListener(PayOnlineFragment f) { owner = f; }

    @Override
    public void onConfirm(int requestCode) {
        String payType = owner.payTypeView.getPayType();
        if (payType != null) {
            owner.showLoading();
            ApiClient.buyTicket(BaseFragment.requestSource, "", "", "", payType, BaseFragment.currentOrder.total_money, owner.payCallback);
        }
    }

    @Override
    public void onCancel(int requestCode) { }

    @Override
    public void onDismiss(int requestCode) { }
}
