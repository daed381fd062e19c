/*
 * Dialog choice callback that dials the chosen number. items holds the numbers shown, which is the
 * tapped index, and cancelling does nothing.
 */
package com.jalladex.custom.ui.activity.cinema;

import app.net.ActivityNavigator;

import com.jalladex.custom.ui.DialogUtil;

/**
 * 影院有多个联系电话时，拨打选中的号码
 */
class PhoneSelectListener implements DialogUtil.ItemChoiceCallback {

    final CinemaDetailActivity_hyc activity;

    PhoneSelectListener(CinemaDetailActivity_hyc activity) {
        this.activity = activity;
    }

    @Override
    public void onItemCancel(int requestCode, CharSequence[] items) {
    }

    @Override
    public void onItemChoice(int requestCode, CharSequence[] items, int which) {
        ActivityNavigator.dial(activity, items[which].toString());
    }
}
