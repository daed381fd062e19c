/*
 * Handles the discount result for the selected member card: on failure hides loading and hands the
 * result to the activity; on success copies the discount amounts, card-only flag, support flag and
 * total fee from result.data into the fragment, then refreshes the order money and card views.
 */
package app.payment;

import app.api.ApiRequest;
import app.api.HttpResult;
import app.net.JsonUtil;
import app.net.StringUtils;
import util.Logger;
import com.jalladex.custom.ui.BaseActivity;

/**
 * 所选会员卡对本订单的优惠及支付方式（/discount/list）
 */
class CardDiscountCallback implements ApiRequest.ResultCallback
{
    final PayByCardFragment fragment;

    CardDiscountCallback(PayByCardFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onResult(String url, HttpResult result)
    {
        fragment.hideLoading();
        Logger.e("CardDiscountCallback", "result = " + result);
        if (!result.isSuccess())
        {
            ((BaseActivity) fragment.getActivity()).handleActionResult(1, url, result);
            return;
        }
        fragment.totalMoney = JsonUtil.getString(result.data, "discount_money");
        fragment.goodsPrice = JsonUtil.getString(result.data, "discount_goods");
        fragment.ticketPrice = JsonUtil.getString(result.data, "discount_ticket");
        fragment.discountInfo = JsonUtil.getString(result.data, "discount_detail");
        fragment.onlyCardPay = JsonUtil.getString(result.data, "only_card_pay");
        fragment.cinemaSupportFlag = JsonUtil.getString(result.data, "show_can_use");
        fragment.totalFee = JsonUtil.getString(result.data, "totFee");
        String balance = JsonUtil.getString(result.data, "card_balance");
        // An empty card_balance keeps the balance the card already had.
        if (StringUtils.isNotEmpty(balance))
        {
            fragment.selectedCard.balance = balance;
        }
        // Stored as the string "1" or "0" from the card's own canRecharge().
        fragment.rechargeFlag = fragment.selectedCard.canRecharge() ? "1" : "0";
        fragment.fillOrderMoney();
        fragment.refreshCardView();
    }
}
