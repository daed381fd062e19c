/*
 * Forwards a click on the view it is attached to into the card list activity's addCard method.
 */
package com.jalladex.custom.ui.activity.card;

import android.view.View;

class AddCardClickListener implements View.OnClickListener {

    final MyCardListActivity activity;

    AddCardClickListener(MyCardListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.addCard();
    }
}
