/*
 * Makes an ExpandableListView measure to the full height of its content, for use inside a
 * scrolling parent.
 */
package com.jalladex.custom.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ExpandableListView;

/**
 * 放在 ScrollView 里的 ExpandableListView：高度按全部内容展开，不自己滚动
 */
public class CardDetailExpandedlistview extends ExpandableListView {

    public CardDetailExpandedlistview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Integer.MAX_VALUE >> 2 is the largest size that fits in MeasureSpec's 30 size bits; with
        // AT_MOST the list grows to hold all its rows.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
