/*
 * Builds a four-tab home screen in which each tab hosts its own activity, and a custom row of four
 * clickable layouts, each with an icon and a label, drives the TabHost. Both clicks and incoming
 * intents go through selectTab, which keeps the highlighted icon, the label colours and the
 * visible tab in step by index 0 to 3. Before the main tab is shown, the stored preferences are
 * checked for a cinema, and if none is stored the cinema selection screen opens instead. The
 * status bar tint is switched per tab through a SystemBarManager.
 */
package com.jalladex.custom.ui.activity;

import android.annotation.TargetApi;
import android.app.TabActivity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TabHost.TabSpec;
import android.widget.TextView;

import app.config.AppConfig;
import app.net.ActivityNavigator;
import app.distance.ResourceIds.ColorIds;
import app.distance.ResourceIds.LayoutIds;
import app.distance.ResourceIds.ViewIds;

import com.jalladex.custom.application.AppContext;
import com.jalladex.custom.application.SystemBarManager;
import com.jalladex.custom.color.ThemeColors;
import com.jalladex.custom.entity.City;
import com.jalladex.custom.net.entity.CinemaData;
import com.jalladex.custom.ui.activity.movies.MoviesListActivity;

import util.Logger;

/**
 * 主体界面
 */
public class HomePageActivity extends TabActivity implements View.OnClickListener
{

	/**
	 * Views of the custom tab bar, looked up in onCreate; selectTab dereferences all of them, so
	 * it must not run before they are found.
	 */
	LinearLayout layoutMovies, layoutMain, layoutDiscount, layoutMine;
	TextView    textMovies, textMain, textDiscount, textMine;
	ImageView   radioMovies, radioMain, radioDiscount, radioMine;
	TabHost tabHost;

	/**
	 * Created in onCreate after the translucent flag is set; onClick retints through it on each
	 * tab switch.
	 */
	SystemBarManager systemBarManager;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(LayoutIds.activity_homepage);

		// FLAG_TRANSLUCENT_STATUS exists from API 19 (KITKAT) on, which matches the @TargetApi on
		// setTranslucentStatus.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			// 透明状态栏
			setTranslucentStatus(true);
		}

		systemBarManager = new SystemBarManager(this);
		systemBarManager.setStatusBarTintEnabled(true);
		systemBarManager.applyDefaultTint();

		tabHost = this.getTabHost();
		// The tags given here are the strings selectTab later passes to setCurrentTabByTag, so
		// renaming one means changing both places.
		TabSpec spec1 = tabHost.newTabSpec("movies").setIndicator("movies");
		Intent intent1 = new Intent(this, MoviesListActivity.class);
		spec1.setContent(intent1);

		TabSpec spec2 = tabHost.newTabSpec("main").setIndicator("main");
		Intent intent2 = new Intent(this, MainActivity.class);
		spec2.setContent(intent2);

		TabSpec spec3 = tabHost.newTabSpec("PromotionList").setIndicator(
				"PromotionList");
		Intent intent3 = new Intent(this, PromotionListActivity.class);
		spec3.setContent(intent3);

		TabSpec spec4 = tabHost.newTabSpec("PersonalCenter").setIndicator(
				"PersonalCenter");
		Intent intent4 = new Intent(this, PersonalCenterActivity.class);
		spec4.setContent(intent4);

		// 定义一组标签
		tabHost.addTab(spec1);
		tabHost.addTab(spec2);
		tabHost.addTab(spec3);
		tabHost.addTab(spec4);

		tabHost.setCurrentTabByTag("movies");

		radioMovies = (ImageView) findViewById(ViewIds.radio_movies);
		radioMain = (ImageView) findViewById(ViewIds.radio_main);
		radioDiscount = (ImageView) findViewById(ViewIds.radio_discound);
		radioMine = (ImageView) findViewById(ViewIds.radio_mine);

		layoutMovies = (LinearLayout) findViewById(ViewIds.li_movies);
		layoutMain = (LinearLayout) findViewById(ViewIds.li_main);
		layoutDiscount = (LinearLayout) findViewById(ViewIds.li_discound);
		layoutMine = (LinearLayout) findViewById(ViewIds.li_mine);

		layoutMovies.setOnClickListener(this);
		layoutMain.setOnClickListener(this);
		layoutDiscount.setOnClickListener(this);
		layoutMine.setOnClickListener(this);

		textMovies = (TextView) findViewById(ViewIds.text_movies);
		textMain = (TextView) findViewById(ViewIds.text_main);
		textDiscount = (TextView) findViewById(ViewIds.text_discound);
		textMine = (TextView) findViewById(ViewIds.text_mine);

		// Runs last because selectTab touches the icon and label fields looked up just above;
		// index 0 marks the movies entry to match the tab already made current.
		selectTab(0);
	}

	@Override
	protected void onNewIntent(Intent intent)
	{
		super.onNewIntent(intent);
		// Replacing the stored intent makes getIntent return this new one, so the index comes from
		// the latest request rather than the one that created the activity.
		setIntent(intent);
		// A missing HOME_INDEX extra falls back to 0 (movies). This path skips both the cinema
		// check and the tint change that onClick applies.
		int index = getIntent().getIntExtra("HOME_INDEX", 0);
		Logger.e("onNewIntent", "index = " + index);
		selectTab(index);
	}

	/**
	 * 使状态栏透明
	 */
	@TargetApi(19)
	private void setTranslucentStatus(boolean on) {
		Window win = getWindow();
		WindowManager.LayoutParams winParams = win.getAttributes();
		final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
		// OR-ing or masking only this bit keeps the other window flags; the change is applied when
		// the params are written back with setAttributes.
		if (on) {
			winParams.flags |= bits;
		} else {
			winParams.flags &= ~bits;
		}
		win.setAttributes(winParams);
	}

	@Override
	public void onClick(View v)
	{

		if (v.getId() == ViewIds.li_movies)
		{
			systemBarManager.applyDefaultTint();
			selectTab(0);
		}
		else if (v.getId() == ViewIds.li_main)
		{
			// The main tab is shown only when a cinema is already stored; otherwise cinema
			// selection opens and the current tab stays as it was.
			if (this.redirectToCinemaSelection(1) == false)
			{
				systemBarManager.applyDefaultTint();
				selectTab(1);
			}
		}
		else if (v.getId() == ViewIds.li_discound)
		{
			systemBarManager.applyDefaultTint();
			selectTab(2);
		}
		else if (v.getId() == ViewIds.li_mine)
		{
			// The personal center tab gets its own tint resource; every other branch calls
			// applyDefaultTint, which restores the default after leaving this tab.
			systemBarManager.setTintResource(ColorIds.color_touming);
			selectTab(3);
		}
	}

	/**
	 * Index 0 to 3 maps to the movies, main, PromotionList and PersonalCenter tags. Each branch
	 * marks only its own icon as selected, gives its label getColor(19) and the other three
	 * getColor(18), then switches the visible tab. Any other index matches no branch and changes
	 * nothing.
	 */
	public void selectTab(int index)
	{
		if (index == 0)
		{
			radioMain.setSelected(false);
			radioDiscount.setSelected(false);
			radioMine.setSelected(false);
			radioMovies.setSelected(true);
			textMovies.setTextColor(ThemeColors.getColor(19));
			textMain
					.setTextColor(ThemeColors.getColor(18));
			textDiscount
					.setTextColor(ThemeColors.getColor(18));
			textMine.setTextColor(ThemeColors.getColor(18));
			tabHost.setCurrentTabByTag("movies");
		}
		else if (index == 1)
		{
			radioMain.setSelected(true);
			radioDiscount.setSelected(false);
			radioMine.setSelected(false);
			radioMovies.setSelected(false);
			textMovies.setTextColor(ThemeColors.getColor(18));
			textMain.setTextColor(ThemeColors.getColor(19));
			textDiscount
					.setTextColor(ThemeColors.getColor(18));
			textMine.setTextColor(ThemeColors.getColor(18));
			tabHost.setCurrentTabByTag("main");
		}
		else if (index == 2)
		{
			radioMain.setSelected(false);
			radioDiscount.setSelected(true);
			radioMine.setSelected(false);
			radioMovies.setSelected(false);
			textMovies.setTextColor(ThemeColors.getColor(18));
			textMain.setTextColor(ThemeColors.getColor(18));
			textDiscount.setTextColor(ThemeColors.getColor(19));
			textMine.setTextColor(ThemeColors.getColor(18));
			tabHost.setCurrentTabByTag("PromotionList");
		}
		else if (index == 3)
		{
			radioMain.setSelected(false);
			radioDiscount.setSelected(false);
			radioMine.setSelected(true);
			radioMovies.setSelected(false);
			textMovies.setTextColor(ThemeColors.getColor(18));
			textMain.setTextColor(ThemeColors.getColor(18));
			textDiscount
					.setTextColor(ThemeColors.getColor(18));
			textMine.setTextColor(ThemeColors.getColor(19));
			tabHost.setCurrentTabByTag("PersonalCenter");
		}
	}

	/**
	 * 跳转至首选影院选择界面
	 *
	 * @return 如果跳转至首选影院选择界面:true;否则:false<br>
	 */
	private boolean redirectToCinemaSelection(int index)
	{
		// Returns true only when no cinema is stored: the requested index is saved in
		// AppConfig.environment and cinema selection opens with the stored city. For example, a
		// click on the main entry with no cinema passes 1, so environment becomes 1 and onClick
		// skips selectTab.
		boolean flag = false;
		CinemaData cinema = AppContext.getInstance().prefs.getCinema();
		City city = AppContext.getInstance().prefs.getCity();
		if (cinema == null)
		{
			AppConfig.environment = index;
			flag = true;
			ActivityNavigator.openSelectCinema(this, city,
					6, null);

		}

		return flag;
	}

}
