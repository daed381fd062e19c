/*
 * Lists cities to pick from, with a quick-jump letter bar and a header entry for the located city.
 * initData reads the mode (STATUS, default 0) and the current city, taken from the intent or else
 * from AppContext, and builds the located-city label from the city name saved in preferences. It
 * then sets up the adapter and the letter bar and requests the city list through cityCallback;
 * onPageAction repeats that request. Item clicks, letter changes, the HTTP reply and the error
 * dialog button are handled by separate listener classes built with this activity. Location starts
 * use the same five-minute throttle on AppContext as the cinema screen.
 */
package com.jalladex.custom.ui.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;

import com.jalladex.common.viewsupport.PinnedHeaderListView;
import com.jalladex.custom.application.AppContext;
import com.jalladex.custom.entity.City;
import com.jalladex.custom.ui.BaseActivity;
import com.jalladex.custom.ui.DialogUtil;
import com.jalladex.custom.ui.widget.QuickLetterView;

import app.adapter.CityListAdapter;
import app.api.ApiClient;
import app.api.ApiRequest;
import app.distance.ResourceIds;
import app.net.StringUtils;
import app.net.ValueMatcher;
import util.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.SortedMap;

public class SelectCityActivity extends BaseActivity {
    public List<City> cities;
    CityListAdapter cityAdapter;
    PinnedHeaderListView listView;
    QuickLetterView letterView;
    public SortedMap<String, ArrayList<City>> cityGroups;
    ArrayList<City> filteredCities;
    HashMap<String, Integer> letterIndex;
    City locatedCity;
    int status;

    private String locatingText = "定位中";

    @Override
    protected int getLayoutId() {
        return ResourceIds.LayoutIds.activity_select_city;
    }

    @Override
    protected void initViews() {
        letterView = (QuickLetterView) findViewById(ResourceIds.ViewIds.select_city_quick_letter);
        listView = ((PinnedHeaderListView) findViewById(ResourceIds.ViewIds.select_city_list_view));

        // Restarts location only on the first call or when more than 300000 ms (five minutes) have
        // passed since the last start recorded in AppContext.
        if (AppContext.getInstance().lastTime == 0 || (System.currentTimeMillis() - AppContext.getInstance().lastTime > 5 * 60 * 1000)) {

            AppContext.getInstance().locationClient.start();
            AppContext.getInstance().lastTime = System.currentTimeMillis();
        }

    }

    @Override
    protected void onViewsReady() {
        super.onViewsReady();

    }

    @Override
    protected void initData() {
        // A fresh letter-to-position map is created on each initData call.
        letterIndex = new HashMap<String, Integer>();
        Intent intent = getIntent();
        // The default here is 0, unlike the cinema screen's default of 1.
        status = intent.getIntExtra("STATUS", 0);
        Logger.e(activityName, " mType = " + status);
        // When the intent carries no city, the in-memory app city is used, which may also be null.
        City currentCity = (City) intent.getSerializableExtra("CITY");
        if (currentCity == null) {
            currentCity = AppContext.getInstance().appInfo.city;
        }
        // The located entry is a City with only a name, used as the header label for the adapter.
        locatedCity = new City();
        locatedCity.name = "正在定位中，请稍候";
        String currentCityName = AppContext.getInstance().prefs.getCityName();
        // A saved name that ValueMatcher accepts is shown as it is, one it rejects gets the
        // no-cinema text appended, and an empty name shows the location-failed text.
        if (StringUtils.isNotEmpty(currentCityName)) {
            if(new ValueMatcher().findMatch(currentCityName)){

            locatedCity.name = currentCityName;

            }else {
                locatedCity.name = currentCityName + getString(ResourceIds.StringIds.select_city_no_cinema);
            }
        } else {
            locatedCity.name = getString(ResourceIds.StringIds.select_city_location_failed);
        }
        cityAdapter = new CityListAdapter(this, currentCity, locatedCity);
        listView.setAdapter(cityAdapter);
        listView.setOnItemClickListener(headerClickListener);
        // The letter bar starts with an empty letter list.
        ArrayList<String> letters = new ArrayList<String>();
        letterView.init(this, letters);
        letterView.setOnTouchingLetterChangedListener(letterChangedListener);
        letterView.setVisibility(View.VISIBLE);
        showDefaultWaitDialog();
        // The wait dialog is shown just before the request, and the reply goes to cityCallback.
        ApiClient.getCityList(cityCallback);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    protected void initListeners() {
        navBar.setTitle(ResourceIds.StringIds.select_city_title);
        // Mode 1 gets no up button, so the nav bar offers no way back.
        if (status != 1)
            navBar.setHomeAsUp(this);

    }

    @Override
    protected void addReceiverActions(IntentFilter intentFilters) {
        super.addReceiverActions(intentFilters);
        // Registers the location action so onAction receives location broadcasts alongside the
        // base actions.
        intentFilters.addAction("BAIDU_LOCATION");
    }

    @Override
    public void onAction(String action, int resultCode, Bundle data) {
        Logger.e(activityName, " action = " + action);
        if (action.equals("BAIDU_LOCATION")) {

        } else {
            super.onAction(action, resultCode, data);
        }
    }

    @Override
    public void finish() {
        super.finish();
        if (status == 7 || status == 1) {

        }
    }

    /**
     * These listeners are built when the field initialisers run, each holding this activity.
     */
    private PinnedHeaderListView.OnHeaderItemClickListener headerClickListener = new SelectCityItemClickListener(this);
    private QuickLetterView.LetterSelectListener letterChangedListener = new SelectCityLetterListener(this);

	private ApiRequest.ResultCallback cityCallback = new SelectCityHttpCallback(this);

    public void showErrorDialog(String msg) {
        // The confirm dialog has the warm-tip title, the given message and a cancel button handled
        // by SelectCityEmptyListener, and it cannot be dismissed with back.
        DialogUtil.showConfirmDialog(this, 0, getString(ResourceIds.StringIds.warm_tip), msg, getString(ResourceIds.StringIds.common_cancel), 0, new SelectCityEmptyListener(this)).setCancelable(false);
    }

    @Override
    public void onPageAction(String action) {
        super.onPageAction(action);
        // Retries by showing the wait dialog and requesting the full city list again through the
        // same callback.
        showDefaultWaitDialog();
        ApiClient.getCityList(cityCallback);
    }

    ArrayList<City> allCities = new ArrayList<City>();
    ArrayList<String> cityNames = new ArrayList<String>();

}
