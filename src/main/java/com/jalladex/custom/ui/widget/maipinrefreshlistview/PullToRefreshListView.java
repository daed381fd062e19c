/*
 * Wraps a plain ListView in the generic pull-to-refresh base. It tells the base when the list is
 * scrolled fully to its first or last item, so a pull is only offered at those edges.
 */
package com.jalladex.custom.ui.widget.maipinrefreshlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 可下拉刷新、上拉加载更多的 ListView
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> {

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        // The ListView is built from the context alone, so the attrs are not passed on to it.
        return new ListView(context);
    }

    public void setAdapter(ListAdapter adapter) {
        getRefreshableView().setAdapter(adapter);
    }

    @Override
    protected boolean isContentAtStart() {
        ListView list = getRefreshableView();
        // An empty list counts as being at both its start and its end.
        if (list.getChildCount() == 0) {
            return true;
        }
        // At start means the first adapter item is on screen and its top edge sits at or below the
        // top padding, so it is not scrolled partly off.
        return list.getFirstVisiblePosition() == 0 && list.getChildAt(0).getTop() >= list.getPaddingTop();
    }

    @Override
    protected boolean isContentAtEnd() {
        ListView list = getRefreshableView();
        int count = list.getChildCount();
        if (count == 0) {
            return true;
        }
        View last = list.getChildAt(count - 1);
        // At end needs the last adapter item on screen and its bottom edge inside the bottom
        // padding.
        return list.getLastVisiblePosition() == list.getCount() - 1
                && last.getBottom() <= list.getHeight() - list.getPaddingBottom();
    }
}
