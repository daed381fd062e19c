/*
 * Navigation bar setup for the member-card binding page: adds one menu item with id 0 and the skip
 * label, and closes the activity when that item is tapped.
 */
package com.jalladex.custom.ui.activity.card;

import app.distance.ResourceIds;

import com.jalladex.custom.ui.widget.navigation.NavigationCallback;
import com.jalladex.custom.ui.widget.navigation.NavigationItem;
import com.jalladex.custom.ui.widget.navigation.NavigationMenuItem;

/**
 * 绑定会员卡导航栏：右侧“跳过”
 */
class BindCardNavListener implements NavigationCallback {

    final BindMemberCardActivity activity;

    BindCardNavListener(BindMemberCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public NavigationItem createNavigationItem() {
        NavigationItem navigationItem = new NavigationItem();
        // Item id 0 is the value onMenuItemClick checks for; the other numeric and boolean
        // arguments are passed as given.
        navigationItem.addMenuItem(0, 0, ResourceIds.StringIds.common_skip, true, 1);
        return navigationItem;
    }

    @Override
    public void onNavigationItemCreated(NavigationItem navigationItem) {

    }

    @Override
    public boolean onMenuItemClick(NavigationMenuItem menuItem) {
        if (menuItem.getItemId() == 0) {
            this.activity.finish();
        }
        // Returns true for every item, so the click counts as handled even when the id is not 0.
        return true;
    }
}
