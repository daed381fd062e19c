/*
 * Sizes the translucent title background once the title content has been laid out. It makes the
 * background tall enough to cover the status bar as well.
 */
package com.jalladex.custom.ui.activity.cinema;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import app.distance.ResourceIds;

/**
 * 标题下移状态栏高度后，标题半透明背景同时盖住状态栏
 */
class TitleLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final CinemaDetailActivity_hyc activity;

    TitleLayoutListener(CinemaDetailActivity_hyc activity) {
        this.activity = activity;
    }

    @Override
    public void onGlobalLayout() {
        View titleContent = activity.findViewById(ResourceIds.ViewIds.rl_cinema_title_content);
        // Unregistering on the first call keeps this to one run; otherwise every later layout pass
        // would set the height again.
        titleContent.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        ViewGroup.LayoutParams params = activity.titleAlphaLayout.getLayoutParams();
        // For example, 48 px of title content plus a 24 px status bar gives 72 px.
        params.height = titleContent.getHeight() + activity.statusBarHeight;
        activity.titleAlphaLayout.setLayoutParams(params);
    }
}
