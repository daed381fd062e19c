/*
 * Toggles a feature row's description between one line and effectively unlimited lines. It looks
 * up the text and arrow inside the clicked row view and leaves rows alone when their arrow is not
 * visible.
 */
package com.jalladex.custom.ui.activity.cinema;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.distance.ResourceIds;
import util.Logger;

/**
 * 点击影院服务描述：展开或收起
 */
class FeatureDescClickListener implements View.OnClickListener {

    final CinemaDetailActivity_hyc activity;

    FeatureDescClickListener(CinemaDetailActivity_hyc activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Logger.e(activity.activityName, " feature desc = " + view.getTag());
        TextView descText = (TextView) view.findViewById(ResourceIds.ViewIds.tv_feature_desc);
        ImageView arrowView = (ImageView) view.findViewById(ResourceIds.ViewIds.iv_jiantou);
        // FeatureDescLayoutListener makes the arrow visible only when the text is wider than its
        // view, so descriptions that fit on one line never toggle.
        if (arrowView.getVisibility() != View.VISIBLE) {
            return;
        }
        if (descText.getMaxLines() == 1) {
            // 1000 lines serves as no practical limit; the arrow switches to the close icon while
            // expanded and back to the open icon when collapsed.
            descText.setMaxLines(1000);
            arrowView.setImageResource(ResourceIds.DrawableIds.expander_close_holo_light);
        } else {
            descText.setMaxLines(1);
            arrowView.setImageResource(ResourceIds.DrawableIds.expander_open_holo_light);
        }
    }
}
