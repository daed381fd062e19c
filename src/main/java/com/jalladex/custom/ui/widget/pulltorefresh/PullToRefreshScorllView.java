/*
 * Pull-to-refresh container whose pull-down is allowed only when the ScrollView given to
 * setRefreshableView is scrolled to its top; pull-up keeps the base default.
 */
package com.jalladex.custom.ui.widget.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 包着一个 ScrollView 的下拉刷新容器（ScrollView 写在布局里，由 setRefreshableView 指定）
 */
public class PullToRefreshScorllView extends PullToRefreshBase {

    private ScrollView refreshableView;

    public PullToRefreshScorllView(Context context) {
        super(context);
    }

    public PullToRefreshScorllView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRefreshableView(ScrollView scrollView) {
        refreshableView = scrollView;
    }

    @Override
    protected boolean isReadyForPullStart() {
        // Until setRefreshableView is called this returns false, so no pull can start.
        return refreshableView != null && refreshableView.getScrollY() == 0;
    }
}
