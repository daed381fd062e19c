/*
 * Global layout listener that collapses the transit text once it has content and has been laid
 * out. If the text takes more than two lines, it is cut to two, tagged down and the open arrow is
 * shown; otherwise the arrow is hidden.
 */
package com.jalladex.custom.ui.activity.cinema;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;

import app.distance.ResourceIds;

/**
 * 交通信息排版后：超过两行时收起为两行并显示下拉箭头
 */
class BusNameLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final CinemaDetailActivity_hyc activity;

    BusNameLayoutListener(CinemaDetailActivity_hyc activity) {
        this.activity = activity;
    }

    @Override
    public void onGlobalLayout() {
        // While the text is still empty the listener stays registered and waits for a later layout
        // pass, since the line count only means something once text is set.
        if (TextUtils.isEmpty(activity.busNameText.getText())) {
            return;
        }
        // Removed before changing max lines so it runs only once; setMaxLines would otherwise lead
        // to another layout pass and another call.
        activity.busNameText.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        if (activity.busNameText.getLineCount() > 2) {
            activity.busNameText.setMaxLines(2);
            activity.busNameText.setTag("down");
            activity.busArrow.setImageResource(ResourceIds.DrawableIds.expander_open_holo_light);
            activity.busArrow.setVisibility(View.VISIBLE);
        } else {
            activity.busArrow.setVisibility(View.GONE);
        }
    }
}
