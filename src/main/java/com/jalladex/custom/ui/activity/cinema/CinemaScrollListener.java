/*
 * Fades in the title bar as the cinema page scrolls, by setting both its background alpha and its
 * view alpha.
 */
package com.jalladex.custom.ui.activity.cinema;

import com.jalladex.custom.color.ThemeColors;
import com.jalladex.custom.ui.widget.MyScrollViewScrollListener;

/**
 * 影院介绍滚动：标题背景随滚动逐渐显示，滚过头部图片后完全不透明
 */
class CinemaScrollListener implements MyScrollViewScrollListener.OnScrollListener {

    final CinemaDetailActivity_hyc activity;

    CinemaScrollListener(CinemaDetailActivity_hyc activity) {
        this.activity = activity;
    }

    @Override
    public void onScroll(int scrollY) {
        // range is the scroll distance over which the title fades in. For example, a 600 px header
        // and a 100 px title give range 500, so scrollY 250 yields alpha 0.5 and background alpha
        // 127, and any scroll past 500 clamps to 1. A non-positive range makes the title opaque at
        // once.
        int range = activity.headPager.getHeight() - activity.titleAlphaLayout.getHeight();
        float alpha = range <= 0 ? 1 : Math.max(0, Math.min(1, (float) scrollY / range));
        ThemeColors.setBackgroundAlpha(activity.titleAlphaLayout, (int) (alpha * 255));
        activity.titleAlphaLayout.setAlpha(alpha);
    }
}
