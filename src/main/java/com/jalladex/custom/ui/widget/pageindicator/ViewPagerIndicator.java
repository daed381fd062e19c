/*
 * Tab strip for a pager; as shown it adds nothing to LinearLayout beyond the inflation
 * constructor.
 */
package com.jalladex.custom.ui.widget.pageindicator;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 翻页标签栏（影片列表的“正在热映/即将上映”）
 */
public class ViewPagerIndicator extends LinearLayout {

    public ViewPagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
