/*
 * Routes the replies of three card endpoints into updates of the activity's card list, adapter and
 * list view, telling them apart by the request URL. Setting a default rewrites each card's
 * default_card flag. Unbinding removes the matching card. Fetching replaces the whole list from
 * the card_data field and records the default card number. Failures on the two action endpoints go
 * to handleActionResult with code 1, and a failed fetch goes there with code 2.
 */
package com.jalladex.custom.ui.activity.card;


import app.adapter.MemberCardAdapter;
import app.api.ApiRequest;
import app.api.HttpResult;
import app.net.JsonUtil;
import util.Logger;

import com.jalladex.custom.application.AppContext;
import com.jalladex.custom.net.entity.MemberCard;

import java.lang.reflect.Type;

class CardListCallback implements ApiRequest.ResultCallback {

    final MyCardListActivity activity;

    CardListCallback(MyCardListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(String baseUrl, HttpResult result) {
        this.activity.dismissProgressDialog();
        String cardJson;
        // This check is not chained with else to the checks below, but the three URLs differ, so
        // at most one branch acts on a reply.
        if (baseUrl.equals("http://api.cinema.example/user/set-default-card")) {
            Logger.e("baseUrl====", "" + result);
            if (!result.isSuccess()) {
                this.activity.handleActionResult(1, baseUrl, result);
            } else if (this.activity.cardList != null && this.activity.cardList.size() != 0) {
                for (MemberCard card : this.activity.cardList) {
                    // A card is the default only when both its card number and its cinema id match
                    // defaultCard. For example, the same card number at another cinema gets "0".
                    if (card.card_num.equals(this.activity.defaultCard.card_num) && card.cinema_id.equals(this.activity.defaultCard.cinema_id)) {
                        card.default_card = "1";
                    } else {
                        card.default_card = "0";
                    }
                    // A new adapter is set so the list view redraws with the changed flags.
                    this.activity.cardAdapter = new MemberCardAdapter(this.activity.cardList, this.activity, this.activity.statusEnabled);
                    this.activity.cardListView.setAdapter(this.activity.cardAdapter);
                }
            }
        }
        if (baseUrl.equals("http://api.cinema.example/card/unbind-user-cinema-card")) {
            if (result.isSuccess()) {
                for (int i = 0; i < this.activity.cardList.size(); i++) {
                    // Cards are matched on both the card number and the cinema id of selectedCard.
                    if (this.activity.cardList.get(i).card_num.equals(this.activity.selectedCard.card_num) && this.activity.cardList.get(i).cinema_id.equals(this.activity.selectedCard.cinema_id)) {
                        this.activity.cardList.remove(i);
                        // The empty view is shown once the last card has been removed.
                        if (this.activity.cardList.isEmpty()) {
                            this.activity.setEmptyVisible(true);
                        }
                    }
                }
                this.activity.cardAdapter.refresh();
                this.activity.cardAdapter = new MemberCardAdapter(this.activity.cardList, this.activity, this.activity.statusEnabled);
                this.activity.cardListView.setAdapter(this.activity.cardAdapter);
            } else {
                this.activity.handleActionResult(1, baseUrl, result);
            }
        } else if (baseUrl.equals("http://api.cinema.example/card/get-user-cinema-card")) {
            if (result.isSuccess()) {
                this.activity.hideErrorPage(null);
                cardJson = JsonUtil.getString(result.data, "card_data");

                // The generic list type comes from MemberCardListType, because a parameterized
                // list type can't be given as a plain class literal.
                Type type = new MemberCardListType(this).getType();
                this.activity.cardList = JsonUtil.fromJson(cardJson, type);
                this.activity.setEmptyVisible(this.activity.cardList.isEmpty());
                Logger.e("", "mList:" + this.activity.cardList.size());
                if (!this.activity.cardList.isEmpty()) {

                    MemberCard card;
                    // The first card's platform cinema number is saved to preferences, which is
                    // why this runs only inside the non-empty check.
                    AppContext.getInstance().prefs.setCardPlatformCinemaNum((this.activity.cardList.get(0)).card_platform_cinema_num);
                    this.activity.cardAdapter = new MemberCardAdapter(this.activity.cardList, this.activity, this.activity.statusEnabled);
                    this.activity.cardListView.setAdapter(this.activity.cardAdapter);
                    // Every card is checked. If several are flagged default, cardNumber keeps the
                    // last one's number. If none is flagged, cardNumber keeps its earlier value.
                    for (int i = 0; i < this.activity.cardList.size(); i++) {
                        card = this.activity.cardList.get(i);
                        if (card.isDefault()) {
                            this.activity.cardNumber = card.card_num;
                        }
                    }
                }
            } else {
                this.activity.handleActionResult(2, baseUrl, result);
            }
        }
    }
}
