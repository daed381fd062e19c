/*
 * Lists the theme manager's color items and switches palette when a palette entry is tapped.
 * initData reads the shared ThemeManager from AppContext and binds its items through
 * ColorListAdapter, which needs colorListView already set by initViews. initListeners wires up the
 * navigation bar and the list clicks.
 */
package com.jalladex.custom.color;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import app.distance.ResourceIds;

import com.jalladex.custom.application.AppContext;
import com.jalladex.custom.ui.BaseActivity;

/**
 * 设置主题颜色：列出 assets/colors 下的配色主题和各项颜色，点击配色主题即切换，保存后重新启动界面
 */
public class SettingColorActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	ThemeManager themeManager;

	private ListView colorListView;

	private ColorListAdapter colorAdapter;

	@Override
	protected int getLayoutId() {
		return ResourceIds.LayoutIds.activity_setting_color;
	}

	@Override
	protected void initViews() {
		colorListView = (ListView) findViewById(ResourceIds.ViewIds.setting_color_listview);
	}

	@Override
	protected void initData() {
		// This is the same ThemeManager that ThemeColors reads, so a switch here changes every
		// later color lookup in the app.
		themeManager = AppContext.getInstance().colorConfig;
		colorAdapter = new ColorListAdapter(this, themeManager.getColors());
		colorListView.setAdapter(colorAdapter);
	}

	@Override
	protected void initListeners() {
		navBar.setHomeAsUp(this);
		navBar.setTitle(ResourceIds.StringIds.setting_color_title);
		navBar.setHomeBackListener(new BackClickListener(this));
		navBar.showMenu();
		navBar.setNavBarMenuListener(new ColorSettingCallback(this));
		colorListView.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		ColorItem item = colorAdapter.getItemAt(position);
		// Taps on single color entries do nothing here.
		if (item.getType() == ColorItem.TYPE_THEME) {
			// 切换配色主题，各项颜色随之更新
			themeManager.setTheme(item.getKey());
			colorAdapter.notifyDataSetChanged();
		}
	}
}
