/*
 * Click handler for header carousel pages. Each page view's tag holds its PosterData, whose
 * position becomes the start index of the image preview, while the whole posterList goes along as
 * JSON. The adapter's context must be an Activity for the cast to succeed.
 */
package com.jalladex.custom.ui.activity.cinema;

import android.app.Activity;
import android.view.View;

import app.net.ActivityNavigator;
import app.net.JsonUtil;

import com.jalladex.custom.net.entity.PosterData;

/**
 * 点击头部轮播的影院图片，从该图开始查看大图
 */
class PosterClickListener implements View.OnClickListener {

    final CinemaDetailActivity_hyc.PosterPagerAdapter adapter;

    PosterClickListener(CinemaDetailActivity_hyc.PosterPagerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        PosterData posterData = (PosterData) view.getTag();
        ActivityNavigator.openStagePreview((Activity) adapter.context, "影城图片", posterData.position,
                JsonUtil.toJson(CinemaDetailActivity_hyc.posterList), 2);
    }
}
