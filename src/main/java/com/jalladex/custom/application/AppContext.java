/*
 * Central app object, built once per initialize call and reached through getInstance. The
 * constructor only creates helpers and reads asset config; initSdk then starts the map SDK,
 * registers the connectivity receiver, resolves the stats channel and device id, starts location
 * and calls initHttp. Request answers come back through InitResponseListener, which fills prefs,
 * updateInfo and appInfo, while location fixes come through LocationListener. All of them announce
 * changes as named actions on the shared EventDispatcher. showFloatingButton adds an overlay icon
 * whose click, long click and MessageHandler work together to open debug screens or remove it.
 */
package com.jalladex.custom.application;

import android.content.Context;
import android.content.IntentFilter;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import app.advert.AdvertLoader;
import app.api.ApiClient;
import app.api.ApiRequest;
import app.api.RequestManager;
import app.distance.ResourceIds;
import app.net.ActivityNavigator;
import app.net.ImageDisplayOptions;
import app.net.ImageLoader;
import app.net.StringUtils;

import app.broadcast.EventDispatcher;

import util.Logger;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.location.LocationClientOption.LocationMode;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mobstat.StatService;
import com.jalladex.custom.color.ThemeManager;
import com.jalladex.custom.net.entity.ClientUpdateInfo;
import com.jalladex.custom.receiver.NetworkReceiver;

/**
 * Acts as the click listener for the floating debug button it creates.
 */
public class AppContext implements View.OnClickListener {
	/**
	 * Set only by initialize; getInstance returns null before that call.
	 */
	private static AppContext instance;

	/** 网络状态变化广播接收 */
	private NetworkReceiver networkReceiver;

	public com.jalladex.custom.entity.AppInfo appInfo;

	/**
	 * Carries named actions such as NETWORK_CHANGED, BAIDU_LOCATION, INIT_FINISHED and
	 * USER_DATA_CHANGE from this class and its listeners to the rest of the app.
	 */
	private final EventDispatcher eventDispatcher;
	private AppConfig appConfig;
	private AppIdConfig appIdConfig;// appid配置文件
	public MtjStatConfig statConfig;
	public long lastTime = 0L;
	public AdvertLoader advertLoader;
	public boolean networkConnected = false;

	public ClientUpdateInfo updateInfo;

	final Context context;
	WindowManager windowManager;
	ImageView popImageView;// 悬浮窗口对象

	/**
	 * Bound to the looper of the thread that builds this object; InitResponseListener posts its
	 * delayed init retry here.
	 */
	final Handler handler = new Handler();
	/**
	 * Both callbacks point back to this instance and are reused for every init, user-info and pop
	 * image request.
	 */
	ApiRequest.ResultCallback initCallback = new InitResponseListener(this);
	ImageLoader.ImageLoadCallback imageCallback = new ImageLoadListener(this);

	public ThemeManager colorConfig;
	public RequestManager httpManager;
	public AppPreferences prefs;
	public LocationClient locationClient;
	public LocationListener locationListener;
	/**
	 * Cinema id sent with the init request, kept in a field because InitRetryTask reads it again
	 * when retrying.
	 */
	String cinemaId;

	/**
	 * Only builds helpers and reads asset config; SDK setup, receivers and network calls wait for
	 * initSdk.
	 */
	public AppContext(Context context) {
		this.context = context;
		this.eventDispatcher = new EventDispatcher(context);
		this.colorConfig = new ThemeManager(context);
		this.httpManager = new RequestManager(context);
		this.prefs = new AppPreferences(context);
		this.appConfig = new AppConfig(context);
		this.appIdConfig = new AppIdConfig(context);
		statConfig = new MtjStatConfig(context);
		this.networkConnected = NetworkReceiver.isNetworkConnected(context);
		advertLoader = new AdvertLoader(context);

	}

	/**
	 * Runs after instance has been assigned, which initHttp relies on because it reads prefs
	 * through getInstance().
	 */
	private void initSdk() {
		SDKInitializer.initialize(context);
		Logger.info("LYAppContext", "init===================");
		ImageDisplayOptions.init(context);
		networkReceiver = new NetworkReceiver();
		IntentFilter intentFilter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
		context.registerReceiver(networkReceiver, intentFilter);
		appInfo = new com.jalladex.custom.entity.AppInfo(context);

		// 读取百度渠道号
		String channel = prefs.getBaiduChannel();
		// Channel precedence: the value saved earlier, then the manifest value (saved on first
		// use), then the literal "no_channel_value", which is not saved, so the manifest is
		// checked again on the next launch.
		if (StringUtils.isNotEmpty(channel)) {
			Logger.info("LYAppContext init", "save BaiduChannel:" + channel);
			StatService.setAppChannel(context, channel, true);
		} else {
			// 读取manifest中配置的渠道号
			channel = appInfo.baiduChannel;
			if (StringUtils.isNotEmpty(channel)) {
				Logger.info("LYAppContext init", "mainfest BaiduChannel:" + channel);
				prefs.saveBaiduChannel(channel);
				StatService.setAppChannel(context, channel, true);
			} else {
				Logger.info("LYAppContext init", "BaiduChannel -->>no_channel_value:");
				StatService.setAppChannel(context, "no_channel_value", true);
			}

		}

		// 没有创建过UUID 创建UUID
		String deviceUuid = prefs.getDeviceUuid();
		// The device id is created once and persisted; every later launch reuses it as the session
		// id.
		if (StringUtils.isEmpty(deviceUuid)) {
			deviceUuid = appInfo.createDeviceId(context);
			prefs.saveDeviceUuid(deviceUuid);
		}
		appInfo.sessionId = deviceUuid;

		// 初始化百度定位
		locationClient = new LocationClient(context);
		locationListener = new LocationListener();
		locationClient.registerLocationListener(locationListener);
		initLocation();

		initHttp();
	}

	/** 初始化百度定位 */
	private void initLocation() {
		Logger.verbose("LYAppContext init", "initLocation=============");
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(LocationMode.Hight_Accuracy);// 设置定位模式 高精度
		option.setCoorType("bd09ll");// 取得百度经纬度坐标
		// The listener stops the client after its first non-null fix, so this interval only
		// matters until that fix arrives.
		option.setScanSpan(30000);// 设置定时定位的时间间隔。单位ms
		option.setNeedDeviceDirect(true);
		option.setIsNeedAddress(true);// 设置需要包含地址信息
		locationClient.setLocOption(option);
		locationClient.start();
	}

	public EventDispatcher getEventDispatcher() {
		return eventDispatcher;
	}

	public Context getContext() {
		return context;
	}

	/**
	 * Must follow initSdk, which is where the receiver is created and registered.
	 */
	public void unregisterNetworkReceiver() {
		context.unregisterReceiver(networkReceiver);
	}

	/**
	 * Each call builds a fresh AppContext and runs initSdk, replacing any earlier instance; the
	 * new object is stored before initSdk so the code it calls can use getInstance().
	 */
	public static AppContext initialize(Context appContext) {
		Logger.info("LYAppContext", "initialize");
		instance = null;
		if (instance == null) {
			instance = new AppContext(appContext);
			instance.initSdk();
		}
		return instance;
	}

	public static AppContext getInstance() {
		return instance;
	}

	/**
	 * Re-reads connectivity and broadcasts NETWORK_CHANGED with no payload, so listeners read the
	 * new value from networkConnected.
	 */
	public void refreshNetworkState() {
		this.networkConnected = NetworkReceiver.isNetworkConnected(context);
		eventDispatcher.sendAction("NETWORK_CHANGED", 0, null);
	}

	/**
	 * Sends the init request with the saved cinema id, or "" when none is saved, and also asks for
	 * user info when a non-empty session key exists; both answers go to InitResponseListener.
	 */
	public void initHttp() {
		Logger.info("LYAppContext", "httpInit");
		if (AppContext.getInstance().prefs.getCinemaData() != null) {
			cinemaId = AppContext.getInstance().prefs.getCinemaData().id;
		} else {
			cinemaId = "";
		}
		ApiClient.initApp("", cinemaId, initCallback);
		if (appInfo.getSessionKey() != null && appInfo.getSessionKey().length() > 0) {
			ApiClient.getUserInfo(appInfo.getSessionKey(), initCallback);
		}
	}

	/**
	 * InitResponseListener then stores the returned user and broadcasts USER_DATA_CHANGE.
	 */
	public void saveLoginSession(String mobile, String key) {
		appInfo.setSessionKey(key);
		prefs.saveMobile(mobile);
		prefs.saveLoginUserName(mobile);
		ApiClient.getUserInfo(key, initCallback);
	}

	/**
	 * Same steps as saveLoginSession, but the user-info result goes only to the given callback, so
	 * InitResponseListener does not store it.
	 */
	public void saveLoginSessionWithCallback(String mobile, String key, ApiRequest.ResultCallback callback) {
		appInfo.setSessionKey(key);
		prefs.saveMobile(mobile);
		prefs.saveLoginUserName(mobile);
		ApiClient.getUserInfo(key, callback);
	}

	/**
	 * Empties the stored user JSON, session key and weixin login code; the mobile and login user
	 * name entries are kept.
	 */
	public void clearLoginData() {
		prefs.saveUserDataJson("");
		appInfo.setSessionKey("");
		prefs.saveWeixinLoginCode("");
		appInfo.userData = null;
	}

	public Handler hideHandler;
	/**
	 * Cleared by a long press so that the click which follows it does not open the debug screen;
	 * onClick sets it back.
	 */
	boolean clickEnabled = true;

	/**
	 * Shows the launcher icon as an overlay window flush with the right edge and centred
	 * vertically; an existing icon is removed first, so repeated calls leave a single view.
	 */
	public void showFloatingButton() {
		windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		WindowManager.LayoutParams params = new WindowManager.LayoutParams();
		// 类型
		params.type = WindowManager.LayoutParams.TYPE_PHONE;
		// 设置图片格式，效果为背景透明
		params.format = PixelFormat.RGBA_8888;
		// 设置浮动窗口不可聚焦，且不拦截浮动窗口外的触摸事件
		params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;

		// 调整悬浮窗显示的停靠位置为右侧置中
		params.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
		params.x = 0;
		params.y = 0;

		// 设置悬浮窗口长宽数据
		params.width = WindowManager.LayoutParams.WRAP_CONTENT;
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		if (popImageView != null) {
			windowManager.removeView(popImageView);
		}
		popImageView = new ImageView(context);
		popImageView.setImageResource(ResourceIds.DrawableIds.ic_launcher);
		windowManager.addView(popImageView, params);
		popImageView.setOnClickListener(this);
		popImageView.setOnLongClickListener(new DebugLongClickListener(this));

		// A new handler is made on each call; a message with what == 1 removes this icon.
		hideHandler = new MessageHandler(this);
	}

	@Override
	public void onClick(View v) {
		// Because the long-click listener returns false, a long press also delivers a click;
		// clickEnabled skips that one click and is reset on the next line.
		if (clickEnabled) {
			ActivityNavigator.openDebugMessages(context);
		}
		clickEnabled = true;
	}

	/**
	 * Stores latitude, longitude, address and city in prefs, broadcasts BAIDU_LOCATION with them
	 * in a Bundle, then stops the client, so only one fix is handled per start.
	 */
	public class LocationListener implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			Logger.info("onReceiveLocation ", " location = " + location);
			if (location != null) {
				StringBuffer sb = new StringBuffer(256);
				sb.append("\nlatitude : ");
				sb.append(location.getLatitude());
				sb.append("\nlontitude : ");
				sb.append(location.getLongitude());
				// GPS and network fixes log address and city; any other fix type logs only its
				// type code and address.
				if (location.getLocType() == BDLocation.TypeGpsLocation) {// GPS定位结果
					sb.append("\naddr : ");
					sb.append(location.getAddrStr());
					sb.append("\ncity : ");
					sb.append(location.getCity());
				} else if (location.getLocType() == BDLocation.TypeNetWorkLocation) {// 网络定位结果
					sb.append("\naddr : ");
					sb.append(location.getAddrStr());
					sb.append("\ncity : ");
					sb.append(location.getCity());
				} else {
					sb.append("\n  getLocType : " + location.getLocType());
					sb.append("\n  类型有问题 addr : ");
					sb.append(location.getAddrStr());
				}
				Logger.info("onReceiveLocation ", " sb = " + sb);
				String latitude = Double.toString(location.getLatitude());
				String longitude = Double.toString(location.getLongitude());
				AppContext.getInstance().prefs.saveMyLon(longitude);// 全局保存lon
				AppContext.getInstance().prefs.saveMyLat(latitude);// 全局保存lat
				AppContext.getInstance().prefs.saveCityAddress(location.getAddrStr());// 全局保存详细位置
				AppContext.getInstance().prefs.saveCityNames(location.getCity());// 全局保存城市
				Bundle mBundle = new Bundle();
				mBundle.putDouble("Latitude", location.getLatitude());
				mBundle.putDouble("Longitude", location.getLongitude());
				mBundle.putString("address", location.getAddrStr());
				mBundle.putString("city", location.getCity());
				AppContext.getInstance().getEventDispatcher().sendAction("BAIDU_LOCATION", 0, mBundle);
				locationClient.stop();
			}
		}
	}

}
