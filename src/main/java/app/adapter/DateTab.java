/*
 * Holds the views of one selectable tab and restyles them when it is checked or unchecked. The
 * constructor looks up a different set of child views for each type: date tabs get text,
 * indicator, divider and badge, other tabs get text and top and bottom lines, so the views a type
 * lacks stay null. setChecked then updates the selected state, text colour, left icon and, for
 * date tabs, the indicator.
 */
package app.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import app.distance.ResourceIds;
import com.jalladex.custom.color.ThemeColors;

/**
 * 一个可选中的标签：支付方式、订单类别的标签（布局 layout_payment），
 * 或首页排期的日期标签（布局 list_item_main_date）
 */
public class DateTab extends RecyclerView.ViewHolder {

    /** 普通标签 */
    public static final int TYPE_TAB = 0;
    /** 日期标签 */
    public static final int TYPE_DATE = 1;

    public final View root;
    public TextView tabText;
    /** 标签的序号 */
    public int tabValue;
    public View topLine;
    public View bottomLine;
    /** 日期标签：选中时的三角、有优惠时的“惠” */
    View indicator;
    View badge;

    private int selectedIcon;

    public DateTab(int tabValue, View root, int type) {
        super(root);
        this.tabValue = tabValue;
        this.root = root;
        if (type == TYPE_DATE) {
            tabText = (TextView) root.findViewById(ResourceIds.ViewIds.list_item_main_date_text);
            indicator = root.findViewById(ResourceIds.ViewIds.list_item_main_date_triangle);
            bottomLine = root.findViewById(ResourceIds.ViewIds.list_item_main_date_divider);
            badge = root.findViewById(ResourceIds.ViewIds.list_item_main_date_hui);
        } else {
            tabText = (TextView) root.findViewById(ResourceIds.ViewIds.title);
            topLine = root.findViewById(ResourceIds.ViewIds.line_bg);
            bottomLine = root.findViewById(ResourceIds.ViewIds.bottom_line);
        }
        // The holder is stored as the root view's tag so code that only has the clicked view can
        // get back to this holder through getTag().
        root.setTag(this);
    }

    /**
     * 标签文字
     */
    public void setText(int textId) {
        tabText.setText(textId);
    }

    /**
     * 选中时文字左边的图标
     */
    public void setSelectedIcon(int iconId) {
        selectedIcon = iconId;
    }

    public void setChecked(boolean checked) {
        root.setSelected(checked);
        tabText.setTextColor(ThemeColors.getColor(checked ? 19 : 18));
        // Only the left drawable is set; 0 removes it, so an unchecked tab, or a checked one whose
        // icon was never set, shows no icon.
        tabText.setCompoundDrawablesWithIntrinsicBounds(checked ? selectedIcon : 0, 0, 0, 0);
        // indicator is only looked up for TYPE_DATE, so this check lets setChecked serve both
        // types.
        if (indicator != null) {
            indicator.setVisibility(checked ? View.VISIBLE : View.INVISIBLE);
        }
    }
}
