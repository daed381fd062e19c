/*
 * Plans routes between the user's position and a cinema passed in the intent, by transit, car or
 * on foot, and lists them. The start position comes from the saved latitude and longitude if both
 * are present, otherwise from a BAIDU_LOCATION broadcast after location is started. Every search
 * goes through searchRoute, which does nothing until myLocation is known. Tab and swap clicks
 * change routeType or reversed and search again, the route search answers through one of the
 * onGet…RouteResult callbacks, and showRoutes rebuilds the list.
 */
package com.jalladex.custom.ui.activity.cinema;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import app.adapter.RouteAdapter;
import res.R;
import app.net.ActivityNavigator;
import app.net.StringUtils;

import util.Logger;
import util.ToastUtils;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRoutePlanOption;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRoutePlanOption;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.jalladex.custom.application.AppContext;
import com.jalladex.custom.color.ThemeColors;
import com.jalladex.custom.net.entity.CinemaData;
import com.jalladex.custom.ui.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 路线规划：从我的位置到影院的公交、驾车、步行路线，点击路线查看导航
 * 
 */
public class RoutePlanActivity extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener, OnGetRoutePlanResultListener {

	private TextView startText;// 起点
	private TextView endText;// 终点
	private ImageView switchIcon;// 起终点互换

	private View busTab;// 公交
	private ImageView busIcon;
	private View busBottom;
	private View carTab;// 驾车
	private ImageView carIcon;
	private View carBottom;
	private View walkTab;// 步行
	private ImageView walkIcon;
	private View walkBottom;

	private ListView routeList;// 路线列表
	/**
	 * Rebuilt on every search result; onItemClick reads both the tapped route and the route type
	 * from it.
	 */
	private RouteAdapter routeAdapter;

	private CinemaData cinema;
	private LatLng myLocation;// 我的位置
	/**
	 * When true, the cinema is the start and myLocation the end, and the two labels are swapped to
	 * match.
	 */
	private boolean reversed = false;// 起终点是否互换（从影院出发）

	/** 1 公交，2 驾车，3 步行（与 RouteAdapter、NavigationRouteActivity 一致） */
	private int routeType = 1;

	/**
	 * Created in initViews with this activity as its result listener, and destroyed in onDestroy.
	 */
	private RoutePlanSearch routeSearch;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_cinema_map_route_plan;
	}

	@Override
	protected void initViews() {
		startText = (TextView) findViewById(R.id.tv_my_location);
		endText = (TextView) findViewById(R.id.tv_cinema_address);
		switchIcon = (ImageView) findViewById(R.id.iv_qihuan);

		busTab = findViewById(R.id.rl_bus);
		busIcon = (ImageView) findViewById(R.id.iv_bus);
		busBottom = findViewById(R.id.iv_bus_bottom);
		carTab = findViewById(R.id.rl_car);
		carIcon = (ImageView) findViewById(R.id.iv_car);
		carBottom = findViewById(R.id.iv_car_bottom);
		walkTab = findViewById(R.id.rl_walk);
		walkIcon = (ImageView) findViewById(R.id.iv_walk);
		walkBottom = findViewById(R.id.iv_walk_bottom);

		routeList = (ListView) findViewById(R.id.lv_route);

		ThemeColors.applyTextStyle(startText, 16);
		ThemeColors.applyTextStyle(endText, 16);
		// The three underlines share the same theme color; selectTab only switches their
		// visibility.
		busBottom.setBackgroundColor(ThemeColors.getColor(0));
		carBottom.setBackgroundColor(ThemeColors.getColor(0));
		walkBottom.setBackgroundColor(ThemeColors.getColor(0));

		// The listener must be set before any search, because results only arrive through these
		// callbacks.
		routeSearch = RoutePlanSearch.newInstance();
		routeSearch.setOnGetRoutePlanResultListener(this);
	}

	@Override
	protected void initData() {
		Intent intent = getIntent();
		if (intent != null && intent.hasExtra("CINEMA_MAP")) {
			cinema = (CinemaData) intent.getSerializableExtra("CINEMA_MAP");
		}
		startText.setText("我的位置");
		endText.setText(cinema.name);
		// Only the tab views change here; no search starts until a location is known.
		selectTab(routeType);

		// 有上次的位置则直接规划，否则开启定位
		String latitude = AppContext.getInstance().prefs.getLatitude();
		String longitude = AppContext.getInstance().prefs.getLongitude();
		// Both values must be non-empty; a saved latitude with an empty longitude still falls back
		// to starting location.
		if (StringUtils.isNotEmpty(latitude) && StringUtils.isNotEmpty(longitude)) {
			myLocation = new LatLng(StringUtils.toDouble(latitude), StringUtils.toDouble(longitude));
			searchRoute();
		} else {
			// The wait dialog stays up until a route result dismisses it; the location start time
			// is recorded in the app context.
			showDefaultWaitDialog();
			AppContext.getInstance().locationClient.start();
			AppContext.getInstance().lastTime = System.currentTimeMillis();
		}
	}

	@Override
	protected void initListeners() {
		navBar.setHomeAsUp(this);
		navBar.setTitle("路线规划");
		switchIcon.setOnClickListener(this);
		busTab.setOnClickListener(this);
		carTab.setOnClickListener(this);
		walkTab.setOnClickListener(this);
		routeList.setOnItemClickListener(this);
	}

	/** 选中公交、驾车或步行 **/
	private void selectTab(int type) {
		// Keeps routeType and the three tab states in step; a value outside 1–3 deselects every
		// tab, while searchRoute treats any value other than 1 or 2 as walking.
		routeType = type;
		busIcon.setSelected(type == 1);
		carIcon.setSelected(type == 2);
		walkIcon.setSelected(type == 3);
		busBottom.setVisibility(type == 1 ? View.VISIBLE : View.INVISIBLE);
		carBottom.setVisibility(type == 2 ? View.VISIBLE : View.INVISIBLE);
		walkBottom.setVisibility(type == 3 ? View.VISIBLE : View.INVISIBLE);
	}

	/** 按当前方式检索路线 **/
	private void searchRoute() {
		// Returns silently before a location exists, so tab and swap clicks made earlier only
		// change the selection, and the search runs once a location broadcast arrives.
		if (myLocation == null) {
			return;
		}
		PlanNode myNode = PlanNode.withLocation(myLocation);
		PlanNode cinemaNode = PlanNode.withLocation(new LatLng(StringUtils.toDouble(cinema.lat), StringUtils.toDouble(cinema.lng)));
		PlanNode from = reversed ? cinemaNode : myNode;
		PlanNode to = reversed ? myNode : cinemaNode;

		showDefaultWaitDialog();
		if (routeType == 1) {
			// Transit search also needs a city, taken from the saved city name; driving and
			// walking need only the two nodes.
			routeSearch.transitSearch(new TransitRoutePlanOption().from(from).to(to)
					.city(AppContext.getInstance().prefs.getCityName()));
		} else if (routeType == 2) {
			routeSearch.drivingSearch(new DrivingRoutePlanOption().from(from).to(to));
		} else {
			routeSearch.walkingSearch(new WalkingRoutePlanOption().from(from).to(to));
		}
	}

	@Override
	public void onGetTransitRouteResult(TransitRouteResult result) {
		// Each callback passes its own fixed type, so the list is built for the kind of result
		// that arrived, not for the tab selected at the moment.
		showRoutes(result, result.getRouteLines(), 1);
	}

	@Override
	public void onGetDrivingRouteResult(DrivingRouteResult result) {
		showRoutes(result, result.getRouteLines(), 2);
	}

	@Override
	public void onGetWalkingRouteResult(WalkingRouteResult result) {
		showRoutes(result, result.getRouteLines(), 3);
	}

	/** 显示检索到的路线 **/
	private void showRoutes(SearchResult result, List<? extends RouteLine> lines, int type) {
		dismissProgressDialog();
		Logger.e(activityName, "type = " + type + " error = " + result.error);
		// An error leaves the list empty but still installs a new adapter, so routes from an
		// earlier search disappear.
		ArrayList<RouteLine> routes = new ArrayList<RouteLine>();
		if (result.error == SearchResult.ERRORNO.NO_ERROR) {
			routes.addAll(lines);
		} else if (result.error == SearchResult.ERRORNO.ST_EN_TOO_NEAR) {
			ToastUtils.show(this, "起终点距离太近");
		} else {
			ToastUtils.show(this, "未找到路线");
		}
		routeAdapter = new RouteAdapter(routes, this, type, handler);
		routeList.setAdapter(routeAdapter);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		RouteLine routeLine = (RouteLine) routeAdapter.getItem(position);
		RouteAdapter.RouteViewHolder holder = (RouteAdapter.RouteViewHolder) view.getTag();
		// The route type comes from the adapter, that is the result being shown, and the title is
		// the text of the row's name view taken from its view holder.
		ActivityNavigator.openNavigationRoute(this, routeAdapter.routeType, routeLine, holder.nameView.getText().toString());
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.iv_qihuan) {// 起终点互换
			// Flipping reversed and swapping the label texts together keeps the labels matching
			// the search direction; a second tap restores both.
			reversed = !reversed;
			CharSequence start = startText.getText();
			startText.setText(endText.getText());
			endText.setText(start);
			searchRoute();
		} else if (id == R.id.rl_bus) {
			selectTab(1);
			searchRoute();
		} else if (id == R.id.rl_car) {
			selectTab(2);
			searchRoute();
		} else if (id == R.id.rl_walk) {
			selectTab(3);
			searchRoute();
		}
	}

	@Override
	protected void addReceiverActions(IntentFilter filter) {
		super.addReceiverActions(filter);
		// Registers for location broadcasts, which onAction turns into a search.
		filter.addAction("BAIDU_LOCATION");
	}

	@Override
	public void onAction(String action, int result, Bundle data) {
		if (action.equals("BAIDU_LOCATION")) {
			// Every location broadcast replaces myLocation and starts a fresh search, so several
			// fixes lead to several searches.
			myLocation = new LatLng(data.getDouble("Latitude"), data.getDouble("Longitude"));
			searchRoute();
		} else {
			super.onAction(action, result, data);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the route search created in initViews.
		routeSearch.destroy();
	}
}
