/*
 * Routes taps on cinema info rows by their view tag: the phone row dials the cinema, the address
 * row opens the map for activity.cinema, and any other tag does nothing.
 */
package com.jalladex.custom.ui.activity.cinema;

import android.view.View;

import app.net.ActivityNavigator;

/**
 * 基本信息条目点击：电话拨打，地址打开地图
 */
class InfoItemClickListener implements View.OnClickListener {

    final CinemaDetailActivity_hyc activity;

    InfoItemClickListener(CinemaDetailActivity_hyc activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Object tag = view.getTag();
        if ("联系电话".equals(tag)) {
            activity.dialCinemaPhone();
        } else if ("影院地址".equals(tag)) {
            ActivityNavigator.openCinemaMap(activity, activity.cinema);
        }
    }
}
