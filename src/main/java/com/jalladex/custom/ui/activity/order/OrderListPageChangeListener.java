/*
 * Keeps the order list's tab strip in step with its pager and reloads the page that becomes
 * visible. Page 0 reloads the paying fragment's order, and page 1 reloads the finished fragment's
 * orders; any other page only updates the tab.
 */
package com.jalladex.custom.ui.activity.order;

import android.support.v4.view.ViewPager;

class OrderListPageChangeListener implements ViewPager.OnPageChangeListener {

    final OrderListActivity activity;
    OrderListPageChangeListener(OrderListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // A tab tap calls setCurrentItem, which also reaches this method when the page changes, so
        // the tab is set again here.
        activity.tabLayout.setSelected(position);
        if(position == 0){
            activity.payingFragment.reloadOrder();
        }else if(position == 1){
            activity.finishedFragment.reloadOrders();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

}
