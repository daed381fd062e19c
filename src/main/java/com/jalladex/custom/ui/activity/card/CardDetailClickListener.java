/*
 * Click handler on the card detail page that opens the full transaction view for the shown card.
 * It passes the card number and cinema id read from the activity at click time.
 */
package com.jalladex.custom.ui.activity.card;

import android.view.View;

import app.net.ActivityNavigator;

/**
 * 会员卡详情：查看全部交易记录
 */
class CardDetailClickListener implements View.OnClickListener {

    final CardDetailActivity activity;

    CardDetailClickListener(CardDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ActivityNavigator.openCardAccount(this.activity, this.activity.card.card_num, this.activity.card.cinema_id);
    }
}
