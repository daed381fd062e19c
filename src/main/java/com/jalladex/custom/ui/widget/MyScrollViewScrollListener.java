/*
 * A ScrollView that reports its new vertical offset to an optional listener after each scroll
 * change.
 */
package com.jalladex.custom.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 滚动时通知滚动位置的 ScrollView
 */
public class MyScrollViewScrollListener extends ScrollView {

    /**
     * 滚动回调，scrollY 为当前纵向滚动距离
     */
    public interface OnScrollListener {
        void onScroll(int scrollY);
    }

    private OnScrollListener onScrollListener;

    public MyScrollViewScrollListener(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollListener(OnScrollListener listener) {
        this.onScrollListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // With no listener set, scrolling works as usual and nothing is reported; t is the new top
        // offset in pixels.
        if (onScrollListener != null) {
            onScrollListener.onScroll(t);
        }
    }
}
