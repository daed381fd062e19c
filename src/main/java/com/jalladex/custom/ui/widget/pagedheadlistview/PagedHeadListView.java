/*
 * ListView whose constructor adds a ViewPager as a non-selectable header. startRefresh moves that
 * pager forward one page with animation, wrapping from the last page back to the first.
 */
package com.jalladex.custom.ui.widget.pagedheadlistview;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 头部带轮播页的 ListView
 */
public class PagedHeadListView extends ListView {

    private final ViewPager headerViewPager;

    public PagedHeadListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        headerViewPager = new ViewPager(context);
        addHeaderView(headerViewPager, null, false);
    }

    /**
     * 头部翻到下一页（到最后一页后回到第一页）
     */
    public void startRefresh() {
        PagerAdapter adapter = headerViewPager.getAdapter();
        if (adapter != null && adapter.getCount() > 1) {
            // With 3 pages at index 2, (2 + 1) % 3 = 0 returns to the first page. A null adapter
            // or a single page leaves the pager where it is.
            headerViewPager.setCurrentItem((headerViewPager.getCurrentItem() + 1) % adapter.getCount(), true);
        }
    }
}
