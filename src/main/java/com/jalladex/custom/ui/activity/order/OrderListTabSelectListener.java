/*
 * Tab tap handler for the order list that marks the tapped tab and smoothly scrolls the pager to
 * the same index. Tab index and page index must therefore match one to one.
 */
package com.jalladex.custom.ui.activity.order;

import com.jalladex.custom.ui.widget.SelectorTabLayout;

class OrderListTabSelectListener implements SelectorTabLayout.OnTabSelectedListener {

    final OrderListActivity activity;
    OrderListTabSelectListener(OrderListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTabSelected(int index, String title) {
        activity.tabLayout.setSelected(index);
        activity.viewPager.setCurrentItem(index, true);
    }

}
