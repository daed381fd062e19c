/*
 * Shows a member card's transaction history in an ExpandableListView. The card number and cinema
 * id come from the intent extras CARD_NUM and CARD_CINAME_ID, and initData sends the transactions
 * request at once, with CardTransactionResponseListener handling the reply.
 */
package com.jalladex.custom.ui.activity.card;

import android.widget.ExpandableListView;

import app.adapter.CardAccountAdapter;
import app.api.ApiClient;
import app.api.ApiRequest;
import app.distance.ResourceIds;
import com.jalladex.custom.entity.CardTransactionItem;
import com.jalladex.custom.ui.BaseActivity;

import java.util.ArrayList;

public class CardAccountActivity extends BaseActivity {
    ExpandableListView transactionList;
    CardAccountAdapter adapter;
    private String cardNum;
    private String cinemaId;
    private ArrayList<CardTransactionItem> transactions;
    private ApiRequest.ResultCallback accountCallback = new CardTransactionResponseListener(this);

    @Override
    protected int getLayoutId() {
        return ResourceIds.LayoutIds.activity_card_account;
    }

    @Override
    protected void initViews() {
        this.transactionList = (ExpandableListView) findViewById(ResourceIds.ViewIds.card_account_list);     //交易
    }

    @Override
    protected void initData() {
        // Without an intent no request is sent. A missing extra gives null from getStringExtra,
        // and that null is passed on to getTransactions; any exception here is printed and
        // otherwise ignored.
        if (getIntent() != null) {
            try {
                this.cardNum = getIntent().getStringExtra("CARD_NUM");
                this.cinemaId = getIntent().getStringExtra("CARD_CINAME_ID");
                ApiClient.getTransactions(this.cardNum, this.cinemaId, this.accountCallback);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void initListeners() {
        this.navBar.setHomeAsUp(this);  //带返回
        this.navBar.setTitle(ResourceIds.StringIds.card_account_title);
    }
}
