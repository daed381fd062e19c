/*
 * Runs once after a feature description is laid out and shows its arrow only when the full text
 * width stored in its tag exceeds the width the view got.
 */
package com.jalladex.custom.ui.activity.cinema;

import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * 影院服务描述排版后：一行放不下（测量的宽度大于实际宽度）时显示箭头
 */
class FeatureDescLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final CinemaDetailActivity_hyc activity;
    final TextView descText;
    final ImageView arrowView;

    FeatureDescLayoutListener(CinemaDetailActivity_hyc activity, TextView descText, ImageView arrowView) {
        this.activity = activity;
        this.descText = descText;
        this.arrowView = arrowView;
    }

    @Override
    public void onGlobalLayout() {
        descText.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        // The tag must hold an Integer set before layout; for example, a tag of 480 with a view
        // width of 320 shows the arrow, and a tag of 300 hides it.
        int fullWidth = (Integer) descText.getTag();
        arrowView.setVisibility(fullWidth > descText.getWidth() ? View.VISIBLE : View.GONE);
    }
}
