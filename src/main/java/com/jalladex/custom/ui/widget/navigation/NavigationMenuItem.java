/*
 * Immutable value for one nav bar menu entry. NavBarLayout and NavigationItem read its
 * package-private fields directly, and only getItemId is public, for use in click callbacks.
 */
package com.jalladex.custom.ui.widget.navigation;

/**
 * 导航条的一个菜单项
 */
public class NavigationMenuItem {

    final int itemId;
    final int iconId;
    final int titleId;
    final boolean visible;
    final int order;

    NavigationMenuItem(int itemId, int iconId, int titleId, boolean visible, int order) {
        this.itemId = itemId;
        this.iconId = iconId;
        this.titleId = titleId;
        this.visible = visible;
        this.order = order;
    }

    public int getItemId() {
        return itemId;
    }
}
