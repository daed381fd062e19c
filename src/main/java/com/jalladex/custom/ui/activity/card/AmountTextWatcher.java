/*
 * Keeps the recharge activity's amountText and its pay button label in step with the amount field,
 * rereading the field on every edit, while the other two watcher callbacks do nothing.
 */
package com.jalladex.custom.ui.activity.card;

import android.text.Editable;
import android.text.TextWatcher;

import app.net.StringUtils;

class AmountTextWatcher implements TextWatcher {

    final CardRechargeActivity activity;

    AmountTextWatcher(CardRechargeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Reads the whole field, trimmed, so amountText is the value RechargePayCallback later
        // hands to PayHelper.
        activity.amountText = this.activity.amountInput.getText().toString().trim();
        this.activity.amountInput.getPaint().setFakeBoldText(true);
        if (!StringUtils.isEmpty(this.activity.amountText)) {
            this.activity.completeButton.setText("确认支付￥" + activity.amountText);
        } else {
            this.activity.completeButton.setText("确认支付");
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
