/*
 * Sizes a ListView to its items' summed measured heights plus dividers, so all rows show without
 * inner scrolling.
 */
package app.net;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.ListView;

public class ListViewUtils {
    // listview高度刚好适应里面的子项
    private static int totalHeight = 0;
    // listview根据item控件自适应高度
    public static void setListViewHeightToContent(ListView listView) {
        // The total is static, so it is reset each call.
        totalHeight = 0;
        Adapter adapter = listView.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            View child = adapter.getView(i, null, listView);
            child.measure(0, 0);
            totalHeight += child.getMeasuredHeight();
        }
        // One divider between adjacent rows: three items add two divider heights.
        totalHeight += listView.getDividerHeight() * (listView.getCount() - 1);
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight;
        listView.setLayoutParams(params);
    }
}
