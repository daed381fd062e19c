/*
 * Builds the color settings screen's navigation bar with a single save item and handles its
 * clicks. onMenuItemClick matches item id 0, saves the colors through the activity's theme
 * manager, then posts APP_COLOR_CHANGED.
 */
package com.jalladex.custom.color;

import app.distance.ResourceIds;

import com.jalladex.custom.ui.widget.navigation.NavigationItem;
import com.jalladex.custom.ui.widget.navigation.NavigationMenuItem;
import com.jalladex.custom.ui.widget.navigation.NavigationCallback;

class ColorSettingCallback implements NavigationCallback {

	final SettingColorActivity activity;
	
	ColorSettingCallback(SettingColorActivity activity) {
		
		this.activity = activity;
	}
	
	@Override
	public NavigationItem createNavigationItem() {
		
		NavigationItem navItem = new NavigationItem();
		
		navItem.addMenuItem(0, 0, ResourceIds.StringIds.common_save, true, 1);
		
		return navItem;
	}

	@Override
	public boolean onMenuItemClick(NavigationMenuItem menuItem) {
		
		boolean handled = false;
		
		// Only id 0 is handled; any other item returns false.
		if (menuItem.getItemId() == 0) {
			
			activity.themeManager.saveColors();
			
			activity.postEvent("APP_COLOR_CHANGED", 0, null);
			
			handled = true;
		}
		
		return handled;
	}

	@Override
	public void onNavigationItemCreated(NavigationItem navItem) {
		
	}
}
