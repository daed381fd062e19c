/*
 * Fills the card detail page's transaction list from a response. The dialog is dismissed first,
 * and failures go to the activity's result handler with the value 1. On success the records from
 * CardTransactionResponseListener.parseTransactions become a new adapter on accountList.
 */
package com.jalladex.custom.ui.activity.card;

import app.adapter.CardAccountAdapter;
import app.api.ApiRequest;
import app.api.HttpResult;

/**
 * 会员卡详情：交易记录返回
 */
class CardDetailTransactionListener implements ApiRequest.ResultCallback {

    final CardDetailActivity activity;

    CardDetailTransactionListener(CardDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(String baseUrl, HttpResult result) {
        this.activity.dismissProgressDialog();
        if (!result.isSuccess()) {
            this.activity.handleActionResult(1, baseUrl, result);
            return;
        }
        // A new adapter replaces the old one on each success, so the list shows only the latest
        // response.
        this.activity.accountAdapter = new CardAccountAdapter(this.activity,
                CardTransactionResponseListener.parseTransactions(result));
        this.activity.accountList.setAdapter(this.activity.accountAdapter);
    }
}
