/*
 * Handles two responses: setting the default card and loading the user's cards for the current
 * show. A successful set-default reuses this callback to fetch the list again, so the loading view
 * stays up across both requests. The list response removes the previous card views, parses
 * card_data, picks the default card and starts loading that card's discount info.
 */
package app.payment;

import android.view.View;

import app.api.ApiClient;
import app.api.ApiRequest;
import app.api.HttpResult;
import app.net.JsonUtil;
import util.Logger;
import com.jalladex.custom.net.entity.MemberCard;
import com.jalladex.custom.ui.BaseActivity;
import com.jalladex.custom.ui.BaseFragment;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户在本影院的会员卡列表（及设置默认卡）的结果
 */
class CardListCallback implements ApiRequest.ResultCallback
{
    final PayByCardFragment fragment;

    CardListCallback(PayByCardFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onResult(String url, HttpResult result)
    {
        // Responses are told apart by URL; any other URL is treated as the card list.
        if (url.equals("http://api.cinema.example/user/set-default-card"))
        {
            if (result.isSuccess())
            {
                // 默认卡已切换，重新获取会员卡列表
                ApiClient.getUserCinemaCard(BaseFragment.currentOrder.show_id, this);
            } else
            {
                fragment.hideLoading();
                ((BaseActivity) fragment.getActivity()).handleActionResult(1, url, result);
            }
            return;
        }
        fragment.hideLoading();
        if (!result.isSuccess())
        {
            ((BaseActivity) fragment.getActivity()).handleActionResult(1, url, result);
            return;
        }
        // 移除上一次添加的卡片
        for (int i = 0; i < fragment.cardList.size(); i++)
        {
            // Card views use their list index as view id, so ids 0 to size-1 of the old cardList
            // are removed before cardList is replaced.
            View old = fragment.ll_card_parent.findViewById(i);
            if (old != null)
            {
                fragment.ll_card_parent.removeView(old);
            }
        }
        String cardData = JsonUtil.getString(result.data, "card_data");
        Logger.e("CardListCallback", "card_data = " + cardData);
        List<MemberCard> cards = JsonUtil.fromJson(cardData, new TypeToken<List<MemberCard>>() {}.getType());
        // Missing or unparseable card_data becomes an empty list, which also clears the shared
        // memberCard.
        fragment.cardList = cards == null ? new ArrayList<MemberCard>() : cards;
        if (fragment.cardList.isEmpty())
        {
            BaseFragment.memberCard = null;
            fragment.refreshCardView();
            return;
        }
        MemberCard defaultCard = fragment.cardList.get(0);
        // The loop keeps the last card flagged as default; with none flagged the first card stays
        // chosen.
        for (MemberCard card : fragment.cardList)
        {
            if (card.isDefault())
            {
                defaultCard = card;
            }
        }
        BaseFragment.memberCard = defaultCard;
        fragment.selectedCard = defaultCard;
        // Card views are only added when containerHeight is positive.
        if (fragment.containerHeight > 0)
        {
            fragment.addVipCardViews();
        }
        fragment.beginLoading();
        fragment.loadMemberCardInfo();
    }
}
