package com.jalladex.custom.ui.widget.navigation;

import java.util.ArrayList;
import java.util.List;

/**
 * 导航条的菜单：按 order 排列的菜单项
 */
public class NavigationItem {

    final List<NavigationMenuItem> menuItems = new ArrayList<NavigationMenuItem>();

    /**
     * @param itemId  菜单 id，点击时由 getItemId() 取回
     * @param iconId  图标，0 表示无
     * @param titleId 文字，0 表示无
     * @param visible 是否显示
     * @param order   排列顺序
     */
    public void addMenuItem(int itemId, int iconId, int titleId, boolean visible, int order) {
        NavigationMenuItem menuItem = new NavigationMenuItem(itemId, iconId, titleId, visible, order);
        int index = 0;
        while (index < menuItems.size() && menuItems.get(index).order <= order) {
            index++;
        }
        menuItems.add(index, menuItem);
    }
}
