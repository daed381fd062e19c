/*
 * Result callback for the card account page, and shared parser for transaction records. On success
 * it hides the error page and installs a new adapter built from the parsed records. On failure it
 * passes the result to the activity's handler with 2, where the detail page's listener passes 1.
 * parseTransactions is also called by that detail page listener.
 */
package com.jalladex.custom.ui.activity.card;

import app.adapter.CardAccountAdapter;
import app.api.ApiRequest;
import app.api.HttpResult;
import app.net.JsonUtil;

import com.google.gson.reflect.TypeToken;
import com.jalladex.custom.entity.CardTransactionItem;

import java.util.List;

/**
 * 会员卡交易记录返回
 */
class CardTransactionResponseListener implements ApiRequest.ResultCallback {

    final CardAccountActivity activity;

    CardTransactionResponseListener(CardAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(String baseUrl, HttpResult result) {
        if (!result.isSuccess()) {
            this.activity.handleActionResult(2, baseUrl, result);
            return;
        }
        this.activity.hideErrorPage(null);
        this.activity.adapter = new CardAccountAdapter(this.activity, parseTransactions(result));
        this.activity.transactionList.setAdapter(this.activity.adapter);
    }

    /**
     * 交易记录列表（trans_data）
     */
    static List<CardTransactionItem> parseTransactions(HttpResult result) {
        // Reads the trans_data string from the response data and turns it into a list using the
        // TypeToken's generic type, which a plain class literal can't express because of type
        // erasure.
        return JsonUtil.fromJson(JsonUtil.getString(result.data, "trans_data"),
                new TypeToken<List<CardTransactionItem>>() {
                }.getType());
    }
}
