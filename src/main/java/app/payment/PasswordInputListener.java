/*
 * Dialog listener that buys the ticket with the selected member card and the typed password when
 * the password dialog is confirmed; cancel and dismiss do nothing.
 */
package app.payment;

import app.api.ApiClient;
import com.jalladex.custom.ui.BaseFragment;
import com.jalladex.custom.ui.DialogUtil;

/**
 * 需要会员卡密码时的确认支付
 */
class PasswordInputListener implements DialogUtil.ConfirmDialogListener
{
    final PayByCardFragment fragment;

    PasswordInputListener(PayByCardFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onCancel(int requestCode)
    {
    }

    @Override
    public void onConfirm(int requestCode)
    {
        String payType = null;
        // When onlyCardPay is "0" a second pay type is needed for the rest and confirming without
        // one does nothing; any other value, null included, sends a null pay type.
        if (fragment.onlyCardPay != null && fragment.onlyCardPay.equals("0"))
        {
            payType = fragment.payTypeView.getPayType();
            if (payType == null)
                return;
        }
        String password = fragment.et_password.getText().toString();
        ApiClient.buyTicket(BaseFragment.requestSource, fragment.selectedCard.card_num, password, "", payType, fragment.totalMoney, fragment.payCallback);
        fragment.beginLoading();
    }

    @Override
    public void onDismiss(int requestCode)
    {
    }
}
