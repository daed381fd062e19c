/*
 * Gives the activity's navigation bar one menu item, id 0, shown with the add icon and the add
 * label. A click on that item becomes a call to addCard.
 */
package com.jalladex.custom.ui.activity.card;

import app.distance.ResourceIds;

import com.jalladex.custom.ui.widget.navigation.NavigationCallback;
import com.jalladex.custom.ui.widget.navigation.NavigationItem;
import com.jalladex.custom.ui.widget.navigation.NavigationMenuItem;

class NavigationListener implements NavigationCallback {

    final MyCardListActivity activity;

    NavigationListener(MyCardListActivity activity) {
        this.activity = activity;
    }

    @Override
    public NavigationItem createNavigationItem() {
        NavigationItem navigationItem = new NavigationItem();
        navigationItem.addMenuItem(0, ResourceIds.DrawableIds.cardlist_icon_add, ResourceIds.StringIds.common_add, true, 0);
        return navigationItem;
    }

    @Override
    public void onNavigationItemCreated(NavigationItem navigationItem) {

    }

    @Override
    public boolean onMenuItemClick(NavigationMenuItem menuItem) {
        if (menuItem.getItemId() == 0) {
            this.activity.addCard();
        }
        // Every click is reported as handled, including clicks on ids other than 0, which do
        // nothing.
        return true;
    }
}
