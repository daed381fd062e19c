package com.jalladex.custom.ui.widget.navigation;

/**
 * 导航条右侧菜单的回调：提供菜单项，处理菜单点击
 */
public interface NavigationCallback {

    /** 创建导航条的菜单项 */
    NavigationItem createNavigationItem();

    /** 菜单项已加到导航条上 */
    void onNavigationItemCreated(NavigationItem navItem);

    /** 点击菜单项，已处理时返回 true */
    boolean onMenuItemClick(NavigationMenuItem menuItem);
}
