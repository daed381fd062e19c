/*
 * Runs the home screen: a pager holding the hot-movies and coming-movies fragments under two tab
 * labels, plus a label for the current city. initData depends on the views and fragments set up in
 * initViews, so that hook must run first. switchTab keeps tab styling and each fragment's
 * isSelected flag in step whether the user taps a tab or swipes. The city comes from saved
 * preferences, the city picker's result or a location broadcast, and a changed city makes both
 * fragments reload. The activity also starts and stops the hot fragment's advert auto-scroll with
 * resume and stop, and shows an update prompt during initData.
 */
package com.jalladex.custom.ui.activity.movies;

import android.app.Dialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.distance.ResourceIds;
import app.net.ActivityNavigator;
import app.net.AppManager;
import app.net.JsonUtil;
import app.net.StringUtils;
import app.payment.ComingMovieFragment;
import app.payment.HotMovieFragment;

import util.Logger;
import util.ToastUtils;

import com.jalladex.custom.application.AppContext;
import com.jalladex.custom.color.ThemeColors;
import com.jalladex.custom.entity.City;
import com.jalladex.custom.net.entity.ClientUpdateInfo;
import com.jalladex.custom.ui.BaseActivity;
import com.jalladex.custom.ui.DialogUtil;
import com.jalladex.custom.ui.widget.pageindicator.ViewPagerIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页
 */
public class MoviesListActivity extends BaseActivity implements View.OnClickListener
{

	private LinearLayout hotComingLayout;
	private LinearLayout cityLayout;
	
	private TextView hotTab;
	private TextView comingTab;
	public ViewPagerIndicator pageIndicator;
	private RelativeLayout pageIndicatorLayout;
	private TextView cityNameText;
	
	private int defaultTab = 2;
	
	private ViewPager viewPager;
	private FragmentPagerAdapter pagerAdapter;
	/**
	 * Read by MoviesPagerAdapter; the index order, 0 for hot and 1 for coming, must match the
	 * pager positions used in onClick and TabPageChangeListener.
	 */
	List<android.support.v4.app.Fragment> fragments;
	private List<String> tabTitles;
	private HotMovieFragment hotFragment;
	private ComingMovieFragment comingFragment;
	/**
	 * Current city; null until showCity fills it, and onActivityResult reads its id.
	 */
	public City mCity;
	private int pendingTab;

	/**
	 * Set from isShowing right after a location prompt is created, so the next location broadcast
	 * dismisses the old prompt before opening a new one.
	 */
	public boolean cityDialogShowing = false;
	public Dialog cityDialog = null;

	@Override
	protected int getLayoutId()
	{
		return ResourceIds.LayoutIds.movies_main;
	}

	@Override
	protected void initViews()
	{
		hotComingLayout = (LinearLayout) findViewById(ResourceIds.ViewIds.ll_hot_coming);
		cityLayout = (LinearLayout) findViewById(ResourceIds.ViewIds.ll_city);
		hotTab = (TextView) findViewById(ResourceIds.ViewIds.tv_hot);
		cityNameText = (TextView) findViewById(ResourceIds.ViewIds.tv_city_name);
		comingTab = (TextView) findViewById(ResourceIds.ViewIds.tv_coming);
		pageIndicatorLayout = (RelativeLayout) findViewById(ResourceIds.ViewIds.ll_page_indicator);
		viewPager = (ViewPager) findViewById(ResourceIds.ViewIds.vp_main);
		fragments = new ArrayList<android.support.v4.app.Fragment>();
		hotFragment = new HotMovieFragment();
		fragments.add(hotFragment);
		comingFragment = new ComingMovieFragment();
		fragments.add(comingFragment);

		tabTitles = new ArrayList<String>();
		tabTitles.add("");
		tabTitles.add("");

		comingTab.setOnClickListener(this);
		hotTab.setOnClickListener(this);
		cityLayout.setOnClickListener(this);
		viewPager.setOnPageChangeListener(new TabPageChangeListener(this));
	}

	@Override
	protected void initData()
	{
		showCity();
		// The adapter reads the fragments list built in initViews, so that list must exist first.
		pagerAdapter = new MoviesPagerAdapter(this, getSupportFragmentManager());
		viewPager.setAdapter(pagerAdapter);
		showUpdateDialog();
	}
	
	/** 显示当前城市，没有保存的城市时使用默认城市 */
	public void showCity() {
		// Loads from preferences only while mCity is null; later calls just redraw the label. With
		// no saved city, an in-memory default with id "499" and an empty name is used and not
		// written back.
		if (mCity == null)
		{
			mCity = AppContext.getInstance().prefs.getCity();
			if (mCity == null)
			{
				mCity = new City();
				mCity.id = "499";
				mCity.name = "";
			}
			cityNameText.setText(StringUtils.nullToEmpty(mCity.name));
		}
		else
		{
			cityNameText.setText(StringUtils.nullToEmpty(mCity.name));
		}
	}

	@Override
	protected void initListeners()
	{
		initCommonListeners();
	}

	/** 首页使用自己的标题（热映、即将上映、城市），隐藏公共导航条 */
	private void initCommonListeners()
	{
		// navBar comes from BaseActivity.
		navBar.hide();
	}

	@Override
	protected void onViewsReady()
	{
		ThemeColors.applyThemeBackground(pageIndicatorLayout);
		// Styles the hot tab as active, matching the pager's first page.
		switchTab(true);
	}

	/** 切换样式 */
	void switchTab(boolean hot)
	{
		// Swaps text and background color indices 0 and 13 between the two labels and marks which
		// fragment is selected.
		if (hot)
		{
			if (hotFragment != null) hotFragment.isSelected = true;
			if (comingFragment != null) comingFragment.isSelected = false;
			ThemeColors.setTextColor(hotTab, 0);
			ThemeColors.setBackgroundColor(hotTab, 13, false);
			ThemeColors.setTextColor(comingTab, 13);
			ThemeColors.setBackgroundColor(comingTab, 0, false);
		}
		else
		{
			if (hotFragment != null) hotFragment.isSelected = false;
			if (comingFragment != null) comingFragment.isSelected = true;
			ThemeColors.setTextColor(hotTab, 13);
			ThemeColors.setBackgroundColor(hotTab, 0, false);
			ThemeColors.setTextColor(comingTab, 0);
			ThemeColors.setBackgroundColor(comingTab, 13, false);
		}
	}

	/** 点击Tab或城市 */
	@Override
	public void onClick(View view)
	{
		int id = view.getId();
		if (id == ResourceIds.ViewIds.tv_coming)
		{
			switchTab(false);
			// When the page really changes, TabPageChangeListener calls switchTab again with the
			// same value, so the styling is applied twice with the same result.
			viewPager.setCurrentItem(1, true);
		}
		else if (id == ResourceIds.ViewIds.tv_hot)
		{
			switchTab(true);
			viewPager.setCurrentItem(0, true);
		}
		else if (id == ResourceIds.ViewIds.ll_city)
		{
			// Opens the city picker with request code 7, passing the current city.
			ActivityNavigator.openSelectCity(this, 7, mCity);
		}
	}

	/** 显示 */
	@Override
	protected void onResume()
	{
		super.onResume();

		// Restarts advert scrolling only when the header holder exists and has adverts, resuming
		// what onStop stopped.
		if (hotFragment != null && hotFragment.headerAdvertAdapter != null
				&& hotFragment.headerAdvertAdapter.adverts != null
				&& hotFragment.headerAdvertAdapter.adverts.size() > 0)
		{
			hotFragment.headerAdvertAdapter.advertPager.startAutoScroll();
		}

		// A lastTime of 0 means the location client has not been started yet; otherwise it
		// restarts only after more than 300000 ms, five minutes. Resuming four minutes after the
		// last start skips it.
		if (AppContext.getInstance().lastTime == 0
				|| System.currentTimeMillis() - AppContext.getInstance().lastTime > 300000)
		{
			// 重新启动百度的服务
			AppContext.getInstance().locationClient.start();
			AppContext.getInstance().lastTime = System.currentTimeMillis();
		}
	}

	@Override
	protected void onPause()
	{
		super.onPause();
	}

	/** 停止 */
	@Override
	protected void onStop()
	{
		super.onStop();
		// Pauses advert scrolling while the screen is not visible; onResume restarts it.
		if (hotFragment != null && hotFragment.headerAdvertAdapter != null)
		{
			hotFragment.headerAdvertAdapter.advertPager.stopAutoScroll();
		}
	}

	/** 销毁 */
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
	}


	@Override
	protected void addReceiverActions(IntentFilter filter)
	{
		super.addReceiverActions(filter);
		// Both actions are delivered to onAction.
		filter.addAction("CHANGE_CINEMA");
		filter.addAction("BAIDU_LOCATION");
	}

	@Override
	public void onAction(String action, int id, Bundle data)
	{
		Logger.e(activityName, "onReceive->action:" + action);
		if (action.equals("BAIDU_LOCATION"))
		{
			// The broadcast's Bundle carries the located city name under "city".
			showCityChangeDialog(data.getString("city"));
		}
		else if (action.equals("CHANGE_CINEMA"))
		{
			try
			{
				// If preferences hold no city, reading mCity.name throws; the catch logs it, so
				// the label keeps its old text but the fragments below still reload.
				mCity = AppContext.getInstance().prefs.getCity();
				Logger.e("MoviesListActivity", "activity.mCity " + mCity.name);
				showCity();
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}

			if (hotFragment == null || comingFragment == null) return;
			hotFragment.reloadMovies();
			comingFragment.reloadMovies();
		}
	}

	/** 与定位城市匹配的城市 */
	public City selectedCity;

	/** 城市变化的提示 */
	private void showCityChangeDialog(String baiduCity)
	{
		City city = AppContext.getInstance().prefs.getCity();
		// Continues only when the located name is non-empty, a saved city with a non-empty name
		// exists, and the two names differ; for example, located "A" and saved "A" returns here.
		if (!(StringUtils.isNotEmpty(baiduCity) && city != null
				&& StringUtils.isNotEmpty(city.name) && !baiduCity.equals(city.name)) || baiduCity.equals(""))
			return;
		// 现在通过百度获取的城市去匹配当前支持的城市
		String json = AppContext.getInstance().prefs.getCityListJson();
		// Matching uses the cached list of supported cities, parsed with the TypeToken to keep the
		// List<City> type.
		List<City> cities = JsonUtil.fromJson(json, new CityListTypeToken(this)
				.getType());
		if (null == cities || cities.size() == 0) { return; }
		// Exact name match; if several entries match, the last one wins, and selectedCity is not
		// cleared first, so an earlier match persists when none is found now.
		for (City temp : cities)
		{
			if (temp.name.equals(baiduCity))
			{
				selectedCity = temp;
			}
		}
		// 选定城市之后提示切换
		if (null != selectedCity)
		{
			// Closes the previous prompt so at most one is open.
			if (cityDialogShowing)
			{
				cityDialog.dismiss();
			}
			String content = "您当前的城市是" + baiduCity + "，是否切换城市？";
			cityDialog = DialogUtil.showDialog(this, getString(ResourceIds.StringIds.is_change_city), content,
					getString(ResourceIds.StringIds.common_yes), getString(ResourceIds.StringIds.common_no),
					new CityChangeDialogListener(this) , true);

			cityDialogShowing = cityDialog.isShowing();
		}
	}

	/** 提示版本更新 */
	private void showUpdateDialog() {
		// Shows a prompt only when the shared update info is flagged for a warning and reports an
		// update. When isAvailable() is true the prompt is cancelable and isNeedWarning is
		// cleared, so this shared object does not prompt again; otherwise a non-cancelable prompt
		// with update and exit buttons is shown each time. An empty description falls back to a
		// string resource formatted with the version.
		ClientUpdateInfo updateInfo = AppContext.getInstance().updateInfo;
		if (updateInfo != null) {
			if (updateInfo.isNeedWarning && updateInfo.isUpdate()) {
				String desc = updateInfo.desc;
				if (updateInfo.isAvailable()) {
					updateInfo.isNeedWarning = false;
					if (StringUtils.isEmpty(desc)) {
						desc = getString(ResourceIds.StringIds.check_version_download_warning,
								updateInfo.version);
					}
					DialogUtil.showDialog(
							this,
							getString(ResourceIds.StringIds.check_version_has_new),
							desc,
							getString(ResourceIds.StringIds.common_update),
							getString(ResourceIds.StringIds.common_cancel),
							new UpdateConfirmListener(this, updateInfo), true);
				} else {
					if (StringUtils.isEmpty(desc)) {
						desc = getString(
								ResourceIds.StringIds.check_version_mandatory_download_warning,
								updateInfo.version);
					}
					DialogUtil.showDialog(
							this,
							getString(ResourceIds.StringIds.check_version_has_new),
							desc,
							getString(ResourceIds.StringIds.common_update),
							getString(ResourceIds.StringIds.common_exit),
							new UpdateExitListener(this, updateInfo), false)
					.setCancelable(false);
				}
			}
		}
	}

	private long lastBackPressTime;

	@Override
	public void onBackPressed()
	{
		// Two presses within 2000 ms exit: a press at t=0 shows a toast and records the time, and
		// a second at t=1500 exits the app; a second at t=2500 only shows the toast again.
		if (System.currentTimeMillis() - lastBackPressTime > 2000)
		{
			lastBackPressTime = System.currentTimeMillis();
			ToastUtils.show(this, getString(ResourceIds.StringIds.main_press_twice_finish));
		}
		else
		{
			AppManager.exitApp();
			finish();
		}
	}

	/** 回调 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 2 with RESULT_OK is handled here; the returned City sits under the
		// "CITY" extra.
		if (requestCode == 2 && resultCode == RESULT_OK)
		{
			// 选中的城市与原城市不一致
			String oldId = mCity.id;
			City selected = (City) data.getSerializableExtra("CITY");
			Logger.e(activityName, " oldId = " + oldId + " selected id = " + selected);
			// Comparing ids means picking the same city again changes nothing; a different one
			// updates the label and passes the result to both fragments so they refresh.
			if (!oldId.equals(selected.id))
			{
				mCity = selected;
				// 更改主界面上的城市
				showCity();
				// 重新刷新正在热映界面
				if (hotFragment != null)
				{
					hotFragment.onActivityResult(requestCode, resultCode, data);
				}
				// 重新刷新即将上映界面
				if (comingFragment != null)
				{
					comingFragment.onActivityResult(requestCode, resultCode, data);
				}
			}
		}
	}

}
