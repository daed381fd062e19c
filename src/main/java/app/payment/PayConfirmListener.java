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
    public void onCancel(int jtwtype)
    {
    }

    @Override
    public void onConfirm(int jtwtype)
    {
        String paytypecode = null;
        if (fragment.onlyCardPay != null && fragment.onlyCardPay.equals("0"))
        {
            paytypecode = fragment.payTypeView.getPayType();
            if (paytypecode == null)
                return;
        }
        ApiClient.buyTicket(BaseFragment.requestSource, fragment.selectedCard.card_num, "", "", paytypecode, fragment.totalMoney, fragment.payCallback);
        fragment.beginLoading();
    }

    @Override
    public void onDismiss(int jtwtype)
    {
    }
}
