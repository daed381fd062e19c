/*
 * Handles the pay confirmation dialog used when no card password is needed. On confirm, it submits
 * the card purchase with the fragment's selected card and amount, and the result arrives at the
 * fragment's payCallback.
 */
package app.payment;

import app.api.ApiClient;
import com.jalladex.custom.ui.BaseFragment;
import com.jalladex.custom.ui.DialogUtil;

class PayConfirmListener implements DialogUtil.ConfirmDialogListener
{
    final PayByCardFragment fragment;

    PayConfirmListener(PayByCardFragment fragment)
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
        // When third-party payment is allowed, a pay type must be chosen, and without one nothing
        // is sent. Card-only orders send a null pay type.
        if (fragment.onlyCardPay != null && fragment.onlyCardPay.equals("0"))
        {
            payType = fragment.payTypeView.getPayType();
            if (payType == null)
                return;
        }
        ApiClient.buyTicket(BaseFragment.requestSource, fragment.selectedCard.card_num, "", "", payType, fragment.totalMoney, fragment.payCallback);
        fragment.beginLoading();
    }

    @Override
    public void onDismiss(int requestCode)
    {
    }
}
