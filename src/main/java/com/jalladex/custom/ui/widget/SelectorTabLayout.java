/*
 * Builds a horizontal row of equal-width tabs from an array of int labels and keeps one of them
 * checked. populate must run before setSelected, since it creates the tab array and checks the
 * first tab.
 */
package com.jalladex.custom.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import app.adapter.DateTab;
import app.distance.ResourceIds;
import com.jalladex.custom.color.ThemeColors;

public class SelectorTabLayout extends LinearLayout {
    private DateTab[] items;

    /**
     * Holds one icon per tab in mode 0, read by tab index, so that mode takes at most three
     * labels.
     */
    private int[] icons = new int[] {
            ResourceIds.DrawableIds.zhifu_icon_huiyuanka, ResourceIds.DrawableIds.zhifu_icon_wangshang,
            ResourceIds.DrawableIds.zhifu_icon_youhuiquan };
    private DateTab selectedItem;
    OnTabSelectedListener listener;

    public SelectorTabLayout(Context context) {
        super(context);
        setOrientation(LinearLayout.HORIZONTAL);
    }

    public SelectorTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.HORIZONTAL);
    }

    public void populate(int[] labels, int mode) {
        // Each call builds a new tab array and adds its views after any existing children.
        items = new DateTab[labels.length];
        for (int i = 0; i < labels.length; i++) {
            View v = LayoutInflater.from(getContext()).inflate(
                    ResourceIds.LayoutIds.layout_payment, null, false);
            items[i] = new DateTab(i, v, DateTab.TYPE_TAB);
            items[i].setText(labels[i]);
            if (mode == 0) {
                items[i].setSelectedIcon(icons[i]);
            } else {
                // Any non-zero mode hides the top line and sets a themed background instead of an
                // icon.
                items[i].topLine.setVisibility(View.GONE);
                items[i].root.setBackgroundColor(ThemeColors.getColor(2));
            }
            items[i].root.setOnClickListener(clickListener);

            if (i == labels.length - 1) {
                // The last tab has no bottom line.
                items[i].bottomLine.setVisibility(View.GONE);
            }

            // Zero width with weight 1 gives every tab an equal share of the row.
            LayoutParams lp = new LayoutParams(0,
                    LayoutParams.WRAP_CONTENT, 1);
            addView(items[i].root, lp);
        }
        // Checking the first tab needs at least one label.
        selectedItem = items[0];
        selectedItem.setChecked(true);

    }

    public void setListener(
            OnTabSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * Built during field initialization, so it already exists when populate attaches it to each
     * tab.
     */
    private android.view.View.OnClickListener clickListener = new SelectorTabClickListener(this);

    public void setSelected(int index) {
        // The old tab is unchecked before the new one is checked; index must fall within the
        // populated tabs.
        selectedItem.setChecked(false);
        items[index].setChecked(true);
        selectedItem = items[index];
        selectedItem.setChecked(true);
    }

    public interface OnTabSelectedListener {
        void onTabSelected(int pos, String identity);
    }
}
