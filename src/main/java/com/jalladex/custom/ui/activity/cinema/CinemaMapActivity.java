/*
 * Shows one cinema, passed in the launching intent under CINEMA_MAP, on a Baidu map along with its
 * name, address and distance from the user. initViews binds the views and hides the map's built-in
 * controls. initData reads the cinema, works out its distance from the last saved coordinates (or
 * starts the shared AppContext location client when none are saved) and then calls initMap, which
 * zooms the map, turns traffic off and drops the cinema marker. A BAIDU_LOCATION broadcast handled
 * in onAction refreshes the distance through updateDistance, which stores metres in
 * cinema.distanceMe, and showDistance, which renders them. The locate button starts a private
 * LocationClient whose first fix frames the user and the cinema together.
 */
package com.jalladex.custom.ui.activity.cinema;

import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ZoomControls;

import res.R;
import app.net.ActivityNavigator;
import app.net.StringUtils;

import util.DistanceCalculator;
import util.Logger;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.jalladex.custom.application.AppContext;
import com.jalladex.custom.color.ThemeColors;
import com.jalladex.custom.net.entity.CinemaData;
import com.jalladex.custom.ui.BaseActivity;

import java.text.DecimalFormat;

/**
 * 电影院地图
 * 
 */
public class CinemaMapActivity extends BaseActivity implements View.OnClickListener {
	private ImageView locationButton;// 位置
	private ImageView trafficButton;// 拥堵情况
	private RelativeLayout routeKmLayout;
	private TextView gotoThereView;// 到这去
	TextView kmScaleView;// 距离控件

	private TextView distanceView;
	private TextView addressView;
	private TextView cinemaNameView;

	MapView mapView;
	private BaiduMap baiduMap;
	private LocationClient locationClient;
	/**
	 * Mirrors what setTrafficEnabled last applied to the map; the traffic button reads it to
	 * decide which way to toggle, and initMap resets it to false.
	 */
	private boolean trafficEnabled = true;
	/**
	 * User coordinates kept as strings, taken from saved preferences or from the last
	 * BAIDU_LOCATION broadcast; updateDistance parses them back with Double.parseDouble.
	 */
	public String longitude, latitude;

	private CinemaData cinema;

	/**
	 * Fallback width until initViews reads the real display width; it is the pixel width handed to
	 * newLatLngBounds when framing the user and the cinema.
	 */
	private int screenWidth = 720;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_cinema_map;
	}

	@Override
	protected void initViews() {

		// 获取屏幕宽度
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		screenWidth = metrics.widthPixels;

		navBar.setHomeAsUp(this);

		locationButton = (ImageView) findViewById(R.id.iv_location);
		trafficButton = (ImageView) findViewById(R.id.iv_tranfficinfo);
		routeKmLayout = (RelativeLayout) findViewById(R.id.rl_location_traffic_km);

		gotoThereView = (TextView) findViewById(R.id.tv_goto_there);
		kmScaleView = (TextView) findViewById(R.id.tv_km_scale);

		distanceView = (TextView) findViewById(R.id.tv_distance);
		addressView = (TextView) findViewById(R.id.tv_address);
		cinemaNameView = (TextView) findViewById(R.id.tv_cinema_name);

		mapView = (MapView) findViewById(R.id.map_view);

		gotoThereView.setOnClickListener(this);
		locationButton.setOnClickListener(this);
		trafficButton.setOnClickListener(this);

		ThemeColors.applyTextStyle(cinemaNameView, 16);
		ThemeColors.applyTextStyle(distanceView, 14);
		ThemeColors.applyTextStyle(addressView, 14);

		// 隐藏地图的第二个子控件（图片或缩放控件）
		View child = mapView.getChildAt(1);
		if (child != null && (child instanceof ImageView || child instanceof ZoomControls)) {
			child.setVisibility(View.INVISIBLE);
		}

		mapView.showScaleControl(false);

		mapView.showZoomControls(false);

		mapView.getMap().setOnMapStatusChangeListener(new CinemaMapScaleListener(this));

		mapView.getMap().setOnMapLoadedCallback(new CinemaMapLoadedCallback(this));

	}

	@Override
	protected void initData() {
		// 接收传递过来的参数
		Intent intent = getIntent();
		if (intent != null) {
			if (intent.hasExtra("CINEMA_MAP")) {
				cinema = (CinemaData) intent.getSerializableExtra("CINEMA_MAP");
			}
		}
		// 给页面设置值
		if (cinema != null) {

			navBar.setTitle(cinema.name);

			cinemaNameView.setText(cinema.name);
			addressView.setText(cinema.address);
		}
		// 获取全局上次的位置信息
		latitude = AppContext.getInstance().prefs.getLatitude();
		longitude = AppContext.getInstance().prefs.getLongitude();

		// 有上次的位置则计算距离，否则开启定位
		if (StringUtils.isNotEmpty(latitude) && StringUtils.isNotEmpty(longitude)) {
			updateDistance(latitude, longitude);
			showDistance();
		} else {

			AppContext.getInstance().locationClient.start();
			AppContext.getInstance().lastTime = System.currentTimeMillis();

		}

		Logger.e(activityName, " lat = " + cinema.lat + " lng = " + cinema.lng);

		initMap();
	}

	/** 设置距离 **/
	private void showDistance() {

		try {
			DecimalFormat df = new DecimalFormat("0.0");
			// distanceMe is in metres, so 2345 m becomes 2.345 and the "0.0" pattern prints
			// "距离2.3km"; if formatting throws, the raw metre count is shown instead.
			String distanceKm = df.format((double) cinema.distanceMe / 1000);
			distanceView.setText("距离" + distanceKm + "km");
		} catch (Exception e) {
			e.printStackTrace();
			distanceView.setText("距离" + cinema.distanceMe + "m");
		}

	}

	@Override
	protected void initListeners() {

	}

	/** 设置地图覆盖物（如电影院定位） **/
	private void initMap() {

		mapView.showZoomControls(false);

		// Cached for setTrafficEnabled, addCinemaMarker and the location listener;
		// setTrafficEnabled must run after this assignment because it calls the map directly.
		baiduMap = mapView.getMap();

		// Zoom is applied first so that the later newLatLng animation in addCinemaMarker only
		// moves the centre and keeps level 17.
		MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.zoomTo(17);
		setTrafficEnabled(false);
		baiduMap.setMapStatus(mapStatusUpdate);

		addCinemaMarker();
	}

	/** 实时路况开关 **/
	private void setTrafficEnabled(boolean isOpen) {
		// The flag, the map layer and the button icon are updated together so they always agree.
		trafficEnabled = isOpen;
		baiduMap.setTrafficEnabled(trafficEnabled);
		if (trafficEnabled) {
			trafficButton.setImageResource(R.drawable.map_icon_lukuang_yixuan);
		} else {
			trafficButton.setImageResource(R.drawable.map_icon_lukuang_weixuan);
		}

	}

	/** 设置自定义的标记 **/
	private void addCinemaMarker() {

		try {

			// 标记的图标
			BitmapDescriptor markerIcon = BitmapDescriptorFactory.fromResource(R.drawable.yingyuan_map_dingwei);

			// cinema.lat and cinema.lng are strings; a non-numeric value throws
			// NumberFormatException, the catch swallows it, and the map then shows no marker and
			// is not recentred.
			LatLng cinemaLatLng = new LatLng(Double.parseDouble(cinema.lat), Double.parseDouble(cinema.lng));

			MarkerOptions markerOptions = new MarkerOptions().position(cinemaLatLng).icon(markerIcon).zIndex(0).draggable(false);

			baiduMap.addOverlay(markerOptions);

			MapStatusUpdate newLatLng = MapStatusUpdateFactory.newLatLng(cinemaLatLng);
			baiduMap.animateMapStatus(newLatLng);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void addReceiverActions(IntentFilter filter) {

		super.addReceiverActions(filter);
		// Adds BAIDU_LOCATION on top of the base class's actions so those broadcasts reach
		// onAction.
		filter.addAction("BAIDU_LOCATION");

	}

	@Override
	public void onAction(String action, int result, Bundle data) {
		if (action.equals("BAIDU_LOCATION")) {

			Logger.e(activityName, " onReceive  BAIDU_LOCATION === BAIDU_LOCATION");
			// The doubles are turned into strings here only to be parsed again in updateDistance;
			// any other action goes to the base class.
			longitude = data.getDouble("Longitude") + "";
			latitude = data.getDouble("Latitude") + "";
			updateDistance(latitude, longitude);
			showDistance();

		} else {
			super.onAction(action, result, data);
		}
	}

	/** 更新到电影院距离 **/
	private void updateDistance(String latS, String lngS) {
		// User coordinates go through Double.parseDouble, so a malformed string throws
		// NumberFormatException here. The result is cut to whole metres, so 1234.9 becomes 1234.
		int distance = (int) DistanceCalculator.getDistance(StringUtils.toDouble(cinema.lat), StringUtils.toDouble(cinema.lng),
				Double.parseDouble(latS), Double.parseDouble(lngS));
		cinema.distanceMe = distance;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops only the client created by the locate button; the shared AppContext client is not
		// touched here.
		if (locationClient != null) {
			locationClient.stop();
		}
		// The MapView's lifecycle calls follow the activity's, as the Baidu map SDK requires.
		mapView.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		mapView.onResume();

	}

	@Override
	protected void onPause() {
		super.onPause();
		mapView.onPause();
	}

	@Override
	public void onClick(View v) {

		int id = v.getId();

		if (id == R.id.tv_goto_there) {// 到这去
			ActivityNavigator.openRoutePlan(this, cinema);
		} else if (id == R.id.iv_location) {// 定位
			// Turns on the my-location layer so that the data set in the listener is drawn.
			baiduMap.setMyLocationEnabled(true);
			startLocation();
		} else if (id == R.id.iv_tranfficinfo) {// 拥堵情况
			if (trafficEnabled) {
				setTrafficEnabled(false);
			} else {
				setTrafficEnabled(true);
			}
		}

	}

	/**
	 * 开启定位功能
	 */
	private void startLocation() {
		Logger.log("LYAppContext init", "initLocation=============");
		// 定位初始化，先停掉上次点击开启的定位
		if (locationClient != null) {
			locationClient.stop();
		}
		locationClient = new LocationClient(this);
		locationClient.registerLocationListener(locationReceiver);

		final LocationClientOption option = new LocationClientOption();
		// 设置定位模式为高精度
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
		// 设置返回定位结果的坐标系，bd09ll：百度经纬度坐标
		option.setCoorType("bd09ll"); // 设置坐标类型

		// A 30 s repeat is requested, but the listener stops the client after its first fix, so
		// each tap uses a single result.
		option.setScanSpan(30000);// 设置定位请求时定位请求间隔，单位ms
		option.setNeedDeviceDirect(true);// 设置是否需要设备方向结果
		option.setIsNeedAddress(true);// 设置是否需要地址结果
		locationClient.setLocOption(option);

		locationClient.start();
	}

	/**
	 * 定位结果监听
	 */
	private LocationReceiver locationReceiver = new LocationReceiver();

	/**
	 * 实现实位回调监听
	 */
	public class LocationReceiver implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			// map view 销毁后不在处理新接收的位置
			if (location == null || mapView == null) {
				return;
			}

			// 显示用户当前的位置
			MyLocationData locData = new MyLocationData.Builder()
					.accuracy(location.getRadius())
					.direction(100).latitude(location.getLatitude()).longitude(location.getLongitude()).build();

			// 设置位置数据
			baiduMap.setMyLocationData(locData);

			LatLng myLatLng = new LatLng(location.getLatitude(), location.getLongitude());
			LatLng cinemaLatLng = new LatLng(Double.parseDouble(cinema.lat), Double.parseDouble(cinema.lng));

			// The bounds cover both the user's fix and the cinema; a malformed cinema coordinate
			// throws on the line above.
			LatLngBounds bounds = new LatLngBounds.Builder().include(myLatLng).include(cinemaLatLng).build();
			Rect r = new Rect();
			routeKmLayout.getGlobalVisibleRect(r);
			Rect rFrame = new Rect();
			routeKmLayout.getWindowVisibleDisplayFrame(rFrame);

			Logger.e(activityName, " r = " + r + " rFrame = " + rFrame);

			// The usable height runs from the top of the visible window frame down to the top of
			// the route layout. For example, a layout top of 1400 px and a frame top of 60 px give
			// 1340 px, so both points fit above that layout across the full screen width.
			MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newLatLngBounds(bounds, screenWidth, r.top - rFrame.top);
			baiduMap.animateMapStatus(mapStatusUpdate);

			// Stopping after the first fix makes each tap of the locate button a one-shot request.
			locationClient.stop();

		}

		public void onLocationUpdate(BDLocation location) {
		}

	}
}
