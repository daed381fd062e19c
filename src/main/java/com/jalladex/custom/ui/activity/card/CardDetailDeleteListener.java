/*
 * Answers the card-detail delete confirmation: only confirm acts, posting a MEMBER_CARD_DELETE
 * event that carries the activity's card and then closing the activity.
 */
package com.jalladex.custom.ui.activity.card;

import android.os.Bundle;

import com.jalladex.custom.ui.DialogUtil;

class CardDetailDeleteListener implements DialogUtil.ConfirmDialogListener {

    final CardDetailActivity activity;

    CardDetailDeleteListener(CardDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(int type) {

    }

    @Override
    public void onConfirm(int type) {
        Bundle bundle = new Bundle();
        // The card travels under the key CARD, so receivers of the event read it back by that key.
        bundle.putSerializable("CARD", activity.card);
        activity.postEvent("MEMBER_CARD_DELETE", 0, bundle);
        activity.finish();
    }

    @Override
    public void onCancel(int type) {

    }
}
