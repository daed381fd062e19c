/*
 * Shows the cinemas of one city and turns a tap into a selection whose effect depends on the
 * integer mode passed in the launching intent under "STATUS". initData reads the mode and city,
 * sets up the adapter and asks ApiClient for the city's cinemas, or in modes 8 and 9 with a movie
 * id for the cinemas playing that movie, with cinemaCallback receiving each reply. Location
 * broadcasts handled in onAction store latitude and longitude as strings and re-sort the cinemas
 * list by distance. A selection is either stored in the shared AppContext and preferences or
 * returned as an activity result, and then the screen navigates or finishes. The same mode decides
 * which nav views show and where back and the nav buttons lead.
 */
package com.jalladex.custom.ui.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalladex.custom.application.AppContext;
import com.jalladex.custom.color.ThemeColors;
import com.jalladex.custom.entity.City;
import com.jalladex.custom.net.entity.CinemaData;
import com.jalladex.custom.ui.BaseActivity;

import app.adapter.CinemaAdapter;
import app.api.ApiClient;
import app.api.ApiRequest;
import app.config.AppConfig;
import app.distance.ResourceIds;
import app.net.ActivityNavigator;
import app.net.StringUtils;
import util.DistanceCalculator;
import util.Logger;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class SelectCinemaActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    CinemaAdapter cinemaAdapter;
    ImageButton refreshButton;
    Animation loadingAnimation;
    RelativeLayout locationLayout;
    City city;
    /**
     * Read in initData with default 1; the code below handles 1, 2, 3, 4, 6, 8 and 9, and any
     * other value falls through to the generic branches.
     */
    int status;// 选择影院的模式
    /**
     * Set to true by onAction when a location broadcast arrives while no address has been saved in
     * preferences yet.
     */
    public boolean cityMissing = false;
    private View navLayout;
    private View navRightLayout;
    private View navLeftLayout;
    public TextView addressText;
    private TextView cityNameText; // 导航栏上的城市名称标题
    private TextView titleText; // 导航栏上的标题
    private ImageView cityIcon;
    private View tagLayout;
    private TextView tagText;
    private ImageView tagIcon;
    /**
     * Sorted in place by sortCinemasByDistance, which also writes each entry's distanceMe, and
     * then handed to the adapter through setCinemas.
     */
    public List<CinemaData> cinemas;
    private ListView cinemaListView;
    private String movieId;
    private String cinemaId;
    // located latitude
    public String latitude;
    // located longitude
    public String longitude;
    public String lastAddress;


    /**
     * Built with this activity; Collections.sort uses it in sortCinemasByDistance after distanceMe
     * has been filled in.
     */
    Comparator<CinemaData> distanceComparator = new CinemaDistanceComparator(this);

	/**
	 * Shared by every cinema request in this class: initData, onPageAction and a city change in
	 * onActivityResult.
	 */
	private ApiRequest.ResultCallback cinemaCallback = new SelectCinemaHttpCallback(this);

    @Override
    protected int getLayoutId() {
        return ResourceIds.LayoutIds.activity_select_cinema;
    }
    
    
    @Override
    public void finish() {
   	 super.finish();
   	 // Runs after super.finish so the closing screen leaves with the close-from-top animation; 0
   	 // gives the screen underneath no enter animation.
   	 overridePendingTransition(ResourceIds.AnimIds.activity_close_from_top, 0);
   }

	@Override
    protected void initViews() {
    	// The location client is restarted only if it has never been started (lastTime 0) or if
    	// more than 5 * 60 * 1000 = 300000 ms have passed. The timestamp is kept on AppContext, so
    	// SelectCityActivity follows the same throttle.
    	if (AppContext.getInstance().lastTime == 0 || (System.currentTimeMillis() - AppContext.getInstance().lastTime > 5 * 60 * 1000)) {
			AppContext.getInstance().locationClient.start();
			AppContext.getInstance().lastTime = System.currentTimeMillis();
		}
    	loadingAnimation = AnimationUtils.loadAnimation(this, ResourceIds.AnimIds.location_loading_rotate);
        // A linear interpolator keeps the loading rotation at a constant speed instead of the
        // default accelerate-decelerate curve.
        LinearInterpolator linearInterpolator = new LinearInterpolator();
        loadingAnimation.setInterpolator(linearInterpolator);
        locationLayout = ((RelativeLayout) findViewById(ResourceIds.ViewIds.location));
        addressText = (TextView) findViewById(ResourceIds.ViewIds.addressabc);
        refreshButton = (ImageButton) findViewById(ResourceIds.ViewIds.imgBtn_location_refresh);
        tagLayout = findViewById(ResourceIds.ViewIds.select_cinema_tag_layout);
        tagText = (TextView) findViewById(ResourceIds.ViewIds.select_cinema_tag_text);
        tagIcon = ((ImageView) findViewById(ResourceIds.ViewIds.select_cinema_tag_icon));
        cinemaListView = ((ListView) findViewById(ResourceIds.ViewIds.select_cinema_listview));
        navLayout = findViewById(ResourceIds.ViewIds.cinema_nav_layout);
        navRightLayout = findViewById(ResourceIds.ViewIds.cinema_nav_right_layout);
        navLeftLayout = findViewById(ResourceIds.ViewIds.cinema_nav_left_layout);
        cityIcon = ((ImageView) findViewById(ResourceIds.ViewIds.cinema_nav_city_icon));
        cityNameText = ((TextView) findViewById(ResourceIds.ViewIds.cinema_nav_city));
        titleText = ((TextView) findViewById(ResourceIds.ViewIds.main_nav_title));
        // Reads the mode straight from the intent, with the same default 1 that initData uses, so
        // this check does not depend on the status field; mode 4 lists get no scroll listener.
        if (getIntent().getIntExtra("STATUS", 1) != 4) {
            cinemaListView.setOnScrollListener(new SelectCinemaScrollListener(this));
        }
        navRightLayout.setOnClickListener(this);
        navLeftLayout.setOnClickListener(this);
        // The refresh button has its own listener, while both nav layouts go through this
        // activity's onClick.
        refreshButton.setOnClickListener(new SelectCinemaLocateClickListener(this));
    }

    @Override
    protected void onViewsReady() {
        super.onViewsReady();
        locationLayout.setBackgroundColor(ThemeColors.getColor(2));
        // 230 of 255 leaves the location bar about 90% opaque.
        locationLayout.getBackground().setAlpha(230);
        cityNameText.setTextColor(ThemeColors.getColor(13));
        titleText.setTextColor(ThemeColors.getColor(13));
        cityIcon.setImageResource(ResourceIds.DrawableIds.home_icon_city);
        // In mode 4 the tag row takes the place of the right nav button and the location bar; the
        // tag colour is the same in both branches.
        if (status == 4) {
            tagLayout.setVisibility(View.VISIBLE);
            navRightLayout.setVisibility(View.GONE);
            locationLayout.setVisibility(View.GONE);
            tagText.setTextColor(ThemeColors.getColor(16));
        } else {
            tagText.setTextColor(ThemeColors.getColor(16));
        }
        navLayout.setBackgroundColor(ThemeColors.getColor(0));
    }

    void sortCinemasByDistance(boolean isLastLocationAddress) {
        String latitude = "";
        String longitude = "";
        if (isLastLocationAddress) {
            latitude = AppContext.getInstance().prefs.getLatitude();
            longitude = AppContext.getInstance().prefs.getLongitude();
        } else {
            latitude = this.latitude;
            longitude = this.longitude;
        }
        if (StringUtils.isEmpty(latitude) || StringUtils.isEmpty(longitude)) {
            Logger.d(activityName, "getCinemaListForDistance  coordinate = 0");
        } else {
            for (CinemaData data : cinemas) {
                // The distance is truncated to an int, so a result of 1234.9 is stored as 1234.
                data.distanceMe = (int) DistanceCalculator.getDistance(StringUtils.toDouble(data.lat), StringUtils.toDouble(data.lng), Double.parseDouble(latitude), Double.parseDouble(longitude));
            }
            // Sorts the cinemas list in place; the loop above already requires the list to be
            // non-null.
            Collections.sort(cinemas, distanceComparator);
        }
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        // Default mode 1 when the launcher passes no STATUS.
        status = intent.getIntExtra("STATUS", 1);
        city = (City) intent.getSerializableExtra("CITY");
        Logger.e("mCity", city != null ? city.id : null);
        Logger.e("tag ", " mtype = " + status + " BIND_CARD = " + 4 + " FIRST_START = " + 1);
        if (city != null) {
            cityNameText.setText(StringUtils.formatCityName(city.name));
        }
        cinemaId = intent.getStringExtra("CINEMA_ID");
        cinemaAdapter = new CinemaAdapter(this, status);
        // The adapter is given the cinema id from the intent as its selected id.
        cinemaAdapter.setSelectedCinemaId(cinemaId);
        cinemaListView.setAdapter(cinemaAdapter);
        cinemaListView.setOnItemClickListener(this);
        showDefaultWaitDialog();
        // Modes 8 and 9 need a city: with a non-empty movie id only the cinemas playing that movie
        // are requested, without one the full city list is requested, and with no city no request
        // is sent. Other modes also require a non-null city id.
        if (status == 8 || status == 9) {
            movieId = intent.getStringExtra("MOVIE_ID");
            if (city != null && StringUtils.isNotEmpty(movieId)) {
                ApiClient.getPlayingCinemas(movieId, city.id, cinemaCallback);
            } else if (city != null) {
                ApiClient.getCinemaList(null, city.id, cinemaCallback);
            }

        } else {
            if (city != null && city.id != null) {
                ApiClient.getCinemaList(null, city.id, cinemaCallback);
            }

        }
        // Passes null when no city was supplied.
        tagText.setText(StringUtils.formatCityName(city != null ? city.name : null));
        // The saved-address check below overwrites this with the same value, or with the failure
        // text when no address is saved.
        addressText.setText(AppContext.getInstance().prefs.getAddress());

        // Mode 1 hides the city switch button on the right of the nav bar.
        if (status == 1) {
            navRightLayout.setVisibility(View.GONE);
        }
        // Only mode 4 shows the tag icon and makes the tag row clickable.
        if (status == 4) {
            tagIcon.setVisibility(View.VISIBLE);
            tagLayout.setOnClickListener(new SelectCinemaNavigateClickListener(this));
        }
        String savedAddress = AppContext.getInstance().prefs.getAddress();
        if (StringUtils.isNotEmpty(savedAddress)) {
            addressText.setText(savedAddress);
        } else {
            addressText.setText("定位失败");
        }
        // sort by distance only when a located position is known
        if (StringUtils.isEmpty(longitude) || StringUtils.isEmpty(latitude)) {
            // latitude and longitude are still null here unless a location broadcast arrived
            // earlier, so this branch only refreshes the list.
            cinemaAdapter.notifyDataSetChanged();
        } else {
            sortCinemasByDistance(false);
            cinemaAdapter.setCinemas(cinemas);
            cinemaAdapter.notifyDataSetChanged();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void initListeners() {
        // The base nav bar is hidden because this screen uses its own nav layout from initViews.
        navBar.hide();
        if (status != 4)
            titleText.setText(ResourceIds.StringIds.select_cinema_title);
        else
            titleText.setText(ResourceIds.StringIds.select_cinema_title_card);
    }

    /**
     * Posts the timeout runnable 5000 ms later on a Handler tied to the calling thread's looper,
     * so it must be called from a thread that has one, such as the UI thread.
     */
    public void scheduleLocateTimeout() {
        new Handler().postDelayed(new SelectCinemaLocateTimeoutRunnable(this), 5000);
    }

    @Override
    protected void addReceiverActions(IntentFilter intentFilters) {
        super.addReceiverActions(intentFilters);
        // Adds the location action to the base actions so onAction receives location results.
        intentFilters.addAction("BAIDU_LOCATION");
    }

    @Override
    public void onAction(String action, int resultCode, Bundle data) {
        if (action.equals("BAIDU_LOCATION")) {
                String address = data.getString("address");
                String savedAddress = AppContext.getInstance().prefs.getAddress();
                // String concatenation of a double is never empty: a missing key gives 0.0 and
                // becomes "0.0", and 116.40 becomes "116.4". The emptiness checks below therefore
                // pass once a broadcast has arrived.
                longitude = data.getDouble("Longitude") + "";
                latitude = data.getDouble("Latitude") + "";
                // With no saved address only cityMissing is set; the text, the refresh animation
                // and the list are left unchanged.
                if (StringUtils.isEmpty(savedAddress)) {
                    cityMissing = true;
                } else {
                    // Stops any animation on the refresh button now that a position has arrived.
                    refreshButton.clearAnimation();
                    if (StringUtils.isNotEmpty(address) && StringUtils.isNotEmpty(savedAddress)) {
                        addressText.setText(address);
                    }
                    // The null check on cinemas covers a location result that comes in before the
                    // list has loaded, because sorting iterates the list.
                    if (cinemas == null || StringUtils.isEmpty(longitude) || StringUtils.isEmpty(latitude)) {
                        cinemaAdapter.notifyDataSetChanged();
                    } else {
                        sortCinemasByDistance(false);
                        cinemaAdapter.setCinemas(cinemas);
                        cinemaAdapter.notifyDataSetChanged();
                    }
                }
        } else {
            super.onAction(action, resultCode, data);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    	// The clicked cinema is taken from the adapter, not from the cinemas field, so it matches
    	// what is on screen.
    	final CinemaData selectedCinema = (CinemaData) cinemaAdapter.getItem(position);// 点击的元素
        // Modes 8 and 9 store the city and cinema both in AppContext and in preferences, post
        // CHANGE_CINEMA, and open the main screen in mode 8 with the movie id, without finishing
        // here.
        if (status == 8 || status == 9) {
            AppContext.getInstance().appInfo.city = city;
            AppContext.getInstance().appInfo.cinemaData = selectedCinema;
            AppContext.getInstance().prefs.saveCity(city);
            AppContext.getInstance().prefs.saveCinema(selectedCinema);
            
            postEvent("CHANGE_CINEMA", 0, null);// 发送切换影院通知
            ActivityNavigator.openMain(this, 8, selectedCinema, movieId);
            return;
        }
        /** 打开视频播放器 */
		if (status == 6) {
			// Mode 6 stores the same values, then opens the home page for the configured
			// environment and finishes.
			AppContext.getInstance().appInfo.city = city;
            AppContext.getInstance().appInfo.cinemaData = selectedCinema;
            AppContext.getInstance().prefs.saveCity(city);
            AppContext.getInstance().prefs.saveCinema(selectedCinema);
			
			postEvent("CHANGE_CINEMA", 0, null);// 发送切换影院通知
			ActivityNavigator.openHomePageAt(this,AppConfig.environment);
			finish();
			return;
		}
        if (status == 4) {
            // Mode 4 stores nothing: it returns the whole CinemaData under the CINEMA_ID key
            // together with the city as the activity result.
            Intent intent = new Intent();
            intent.putExtra("CINEMA_ID", ((CinemaData) cinemaAdapter.getItem(position)));
            intent.putExtra("CITY", city);
            setResult(RESULT_OK, intent);
            finish();
            return;
        }

        // All remaining modes persist the selection before deciding where to go.
        AppContext.getInstance().appInfo.city = city;
        AppContext.getInstance().appInfo.cinemaData = selectedCinema;
        AppContext.getInstance().prefs.saveCity(city);
        AppContext.getInstance().prefs.saveCinema(selectedCinema);
        
        // Mode 1 opens the home page; modes 2 and 3 also post CHANGE_CINEMA and return the cinema
        // as the result; every mode in this path then finishes.
        if (status == 1) {
            ActivityNavigator.openHomePage(this);
        }
        else if (status == 2 || status == 3 ){
        	
            postEvent("CHANGE_CINEMA", 0, null);// 发送切换影院通知
            Intent intent = new Intent();
            intent.putExtra("CINEMA_ID", ((CinemaData) cinemaAdapter.getItem(position)));
            setResult(RESULT_OK, intent);
        }
        finish();
    }

    @Override
    public void onBackPressed() {
        // Modes 3, 4, 6, 8 and 9 just close; any other mode, such as 1 or 2, opens city selection
        // with the current mode and city and keeps this screen open.
        Logger.e("mType", "============" + status);

        if (status == 6) {
            finish();
            return;
        }
        if (status == 3) {
            finish();
            return;
        }
        if (status == 8) {
            finish();
            return;
        }
        if (status == 9) {
            finish();
            return;
        }
        if (status == 4 || status == 3) {
            finish();
            return;
        }

        ActivityNavigator.openSelectCity(this, status, city);
    }

    @Override
    public void onPageAction(String action) {
        // Reloads the current city's cinemas; city.id is read without a null check, so a city must
        // already be set.
        super.onPageAction(action);
        showDefaultWaitDialog();
        ApiClient.getCinemaList(null, city.id, cinemaCallback);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 2 with RESULT_OK is handled as a city pick, and data must carry a City
        // under "CITY". The tag text is always updated, but the list is cleared and reloaded only
        // when the id changed. The old id is "" when there was no city, so for example "10" to
        // "10" only updates the tag, while a first pick always reloads.
        if (requestCode == 2 && resultCode == RESULT_OK) {
            String originCityId = city != null ? city.id : "";
            city = (City) data.getSerializableExtra("CITY");
            tagText.setText(StringUtils.formatCityName(city.name));
            if (!originCityId.equals(city.id)) {
                cityNameText.setText(StringUtils.formatCityName(city.name));
                Logger.e(activityName, " name = " + city.name);
                showDefaultWaitDialog();
                cinemaAdapter.clear();
                cinemaAdapter.notifyDataSetChanged();
                ApiClient.getCinemaList(null, city.id, cinemaCallback);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The right button opens city selection in mode 2 starting from the city saved in
        // preferences. The left button finishes first and then branches by mode: 1 reopens city
        // selection in mode 1, modes 4 and 6 stop, modes 3, 8 and 9 call finish again, and any
        // other mode opens HomePageActivity with a slide animation.
        int viewId = v.getId();
        if (viewId == ResourceIds.ViewIds.cinema_nav_right_layout) {
            ActivityNavigator.openSelectCity(this, 2, AppContext.getInstance().prefs.getCity());
        } else if (viewId == ResourceIds.ViewIds.cinema_nav_left_layout) {
            finish();
            if (status == 1) {
                ActivityNavigator.openSelectCity(this, 1, AppContext.getInstance().prefs.getCity());
                return;
            }
            if (status == 4 || status == 6) {
                return;
            }
            if (status == 3) {
                finish();
                return;
            }
            if (status == 8) {
                finish();
                return;
            }

            if (status == 9) {
                finish();
                return;
            }

            startActivity(new Intent(this, HomePageActivity.class));
            overridePendingTransition(ResourceIds.AnimIds.slide_left_in, ResourceIds.AnimIds.menu_fade_out);
        }
    }
}
