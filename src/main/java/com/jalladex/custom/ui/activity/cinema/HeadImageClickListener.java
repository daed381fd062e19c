/*
 * On click, opens the image preview at index 0 and passes the activity's static posterList
 * serialised to JSON; the title text and the trailing 2 are passed as given.
 */
package com.jalladex.custom.ui.activity.cinema;

import android.view.View;

import app.net.ActivityNavigator;
import app.net.JsonUtil;

/**
 * 只有一张影院图片时，点击查看大图
 */
class HeadImageClickListener implements View.OnClickListener {

    final CinemaDetailActivity_hyc activity;

    HeadImageClickListener(CinemaDetailActivity_hyc activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        ActivityNavigator.openStagePreview(activity, "影城图片", 0,
                JsonUtil.toJson(CinemaDetailActivity_hyc.posterList), 2);
    }
}
