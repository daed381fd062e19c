/*
 * Expand-state listener from the expandable text view library for feature descriptions; it only
 * logs the new state under the FeatureAdapter tag and changes nothing.
 */
package com.jalladex.custom.ui.activity.cinema;

import android.widget.TextView;

import util.Logger;

import com.ms.square.android.expandabletextview.ExpandableTextView;

/**
 * 影院服务描述展开、收起
 */
class FeatureExpandListener implements ExpandableTextView.OnExpandStateChangeListener {

    final CinemaDetailActivity_hyc.FeatureAdapter adapter;

    FeatureExpandListener(CinemaDetailActivity_hyc.FeatureAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onExpandStateChanged(TextView textView, boolean isExpanded) {
        Logger.e("FeatureAdapter", " isExpanded = " + isExpanded);
    }
}
