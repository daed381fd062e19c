/*
 * Switches the goods list between all items and only the first one, working directly on the
 * adapter's shared static lists and its expanded flag.
 */
package app.adapter;

import android.view.View;

import com.jalladex.custom.ui.activity.order.OrderPaySuccessActivity;

/**
 * Toggles between the collapsed and the full goods list.
 */
class MaipinMoreClickListener implements View.OnClickListener {
    final MaipinListAdapter adapter;

    MaipinMoreClickListener(MaipinListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        try {
            // In both branches the activity's listHeight is reset to 0 and setListViewHeight runs
            // before the redraw; the flag flips last, so an exception leaves it unchanged.
            if (adapter.expanded) {
                adapter.maipinList = adapter.fullList;
                OrderPaySuccessActivity.listHeight = 0;
                OrderPaySuccessActivity.setListViewHeight(OrderPaySuccessActivity.maipinListView);
                adapter.notifyDataSetChanged();
                adapter.expanded = false;
            } else {
                // The full list is shown at this point, so it is saved back to fullList before the
                // view is cut to its first element; an empty list makes subList throw, which is
                // only printed.
                adapter.fullList = adapter.maipinList;
                adapter.maipinList = adapter.fullList.subList(0, 1);
                OrderPaySuccessActivity.listHeight = 0;
                OrderPaySuccessActivity.setListViewHeight(OrderPaySuccessActivity.maipinListView);
                adapter.notifyDataSetChanged();
                adapter.expanded = true;
            }
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }
}
