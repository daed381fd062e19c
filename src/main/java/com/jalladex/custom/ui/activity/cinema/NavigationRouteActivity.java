/*
 * Displays one planned route on a Baidu map, together with its name, duration, distance and a list
 * of steps. The NAVIGATION_TYPE extra picks transit (1), driving (2) or walking (3). initViews
 * binds the views and calls initMap, which caches baiduMap at zoom 19. initData then reads the
 * intent, fills the header and builds the matching overlay subclass, which draws the route, takes
 * marker clicks and zooms to the route. For transit, summarizeTransitRoute also totals stations
 * and walking metres and places text-bubble markers, drawn by createBubbleBitmap, at each boarding
 * stop and at the last exit.
 */
package com.jalladex.custom.ui.activity.cinema;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ZoomControls;

import app.adapter.RouteAdapter;
import app.adapter.RouteNavigationAdapter;
import res.R;
import app.net.DistanceFormatter;
import app.net.StringUtils;

import overlays.DrivingRouteOverlay;
import overlays.RouteOverlay;
import overlays.TransitRouteOverlay;
import overlays.WalkingRouteOverlay;

import util.Logger;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.RouteNode;
import com.baidu.mapapi.search.core.VehicleInfo;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.search.route.TransitRouteLine;
import com.baidu.mapapi.search.route.WalkingRouteLine;
import com.jalladex.custom.net.entity.CinemaData;
import com.jalladex.custom.ui.BaseActivity;

import java.util.List;

/**
 * 路线导航界面 公交，驾车，步行
 * 
 */
public class NavigationRouteActivity extends BaseActivity implements View.OnClickListener {
	private CinemaData cinema;

	public TextView timeView;// 公交，到达时间
	public TextView routeNameView;// 路线名称
	public TextView stationsView;// 公交与地铁
	public View timeLine;// 花费时间下面的分隔线
	// 步行路程
	public TextView walkKmView;// 步行路程
	public View stationsLine;// 公交与地铁下面的分隔线
	public View walkLine;// 步行路程下面的分隔线
	private ListView routeList;// 导航路线列表

	private RouteAdapter routeAdapter;
	MapView mapView;
	BaiduMap baiduMap;

	LinearLayout topLayout;// 顶部区域

	private ImageView toggleIcon;// 顶部区域展开收起

	private RouteLine routeLine;
	private String routeName;
	/**
	 * 1 is transit, 2 driving and 3 walking; transit is the default when the extra is absent. Any
	 * other value leaves the map without a route overlay and the list without an adapter.
	 */
	private int navigationType = 1;

	/**
	 * Holds whichever overlay initData built, so the route overlay stays referenced while the
	 * activity lives.
	 */
	RouteOverlay overlay = null;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_cinema_map_route_navigation;
	}

	@Override
	protected void initViews() {

		toggleIcon = (ImageView) findViewById(R.id.iv_open_close);// 顶部区域展开收起
		routeList = (ListView) findViewById(R.id.lv_route);// 导航路线列表
		mapView = (MapView) findViewById(R.id.map_view);

		topLayout = (LinearLayout) findViewById(R.id.ll_top);// 顶部区域
		routeNameView = (TextView) findViewById(R.id.tv_route_name);// 路线名称
		timeView = (TextView) findViewById(R.id.tv_time);// 公交，到达时间
		stationsView = (TextView) findViewById(R.id.tv_stations);// 公交与地铁
		walkKmView = (TextView) findViewById(R.id.tv_wakl_km);// 步行路程
		timeLine = findViewById(R.id.line_time);// 花费时间下面的分隔线
		stationsLine = findViewById(R.id.line_stations);// 公交与地铁下面的分隔线
		walkLine = findViewById(R.id.line_walk_km);// 步行路程下面的分隔线

		topLayout.setOnClickListener(this);

		// Sets baiduMap, which initData and summarizeTransitRoute draw on.
		initMap();

		mapView.getMap().setOnMapStatusChangeListener(new RouteMapStatusChangeListener(this));

		mapView.getMap().setOnMapLoadedCallback(new RouteMapLoadedCallback(this));

	}

	@Override
	protected void initData() {

		navBar.setHomeAsUp(this);
		navBar.setTitle("查看路线");

		Intent intent = getIntent();
		if (intent != null) {
			if (intent.hasExtra("CINEMA_MAP")) {
				cinema = (CinemaData) intent.getSerializableExtra("CINEMA_MAP");
			}

			if (intent.hasExtra("NAVIGATION_TYPE")) {
				navigationType = intent.getIntExtra("NAVIGATION_TYPE", 1);
			}

			if (intent.hasExtra("NAVIGATION")) {
				// The parcelled route's class must match navigationType, because each branch below
				// casts it to the transit, driving or walking line.
				routeLine = intent.getParcelableExtra("NAVIGATION");
			}
			if (intent.hasExtra("NAVIGATION_ROUTENAME")) {
				routeName = intent.getStringExtra("NAVIGATION_ROUTENAME");
			}

		}

		Logger.e(activityName, " onMapLoaded = initData ");

		// 路线名称、花费时间与路程
		routeNameView.setText(routeName);
		// Written for every mode; for transit, summarizeTransitRoute then overwrites the walking
		// text and, when there are vehicle legs, the route name.
		timeView.setText(DistanceFormatter.formatDuration(routeLine.getDuration()));
		walkKmView.setText(DistanceFormatter.formatDistance(routeLine.getDistance()));

		if (navigationType == 1) {// 公交
			// Runs before the overlay is added, so the bubble markers go onto the map ahead of the
			// route drawing.
			summarizeTransitRoute();
			TransitNavigationOverlay transitRouteOverlay = new TransitNavigationOverlay(baiduMap);

			overlay = transitRouteOverlay;
			// The overlay itself is the map's marker-click listener, so it must implement
			// BaiduMap.OnMarkerClickListener.
			baiduMap.setOnMarkerClickListener(transitRouteOverlay);
			transitRouteOverlay.setData((TransitRouteLine) routeLine);
			transitRouteOverlay.addToMap();
			transitRouteOverlay.zoomToSpan();
			routeList.setAdapter(new RouteNavigationAdapter(routeLine, this, navigationType));

		} else if (navigationType == 2) {
			stationsView.setVisibility(View.GONE);
			stationsLine.setVisibility(View.GONE);

			DrivingRouteOverlay drivingRouteOverlay = new DrivingNavigationOverlay(baiduMap);

			overlay = drivingRouteOverlay;
			baiduMap.setOnMarkerClickListener(drivingRouteOverlay);
			drivingRouteOverlay.setData((DrivingRouteLine) routeLine);
			drivingRouteOverlay.addToMap();
			drivingRouteOverlay.zoomToSpan();
			routeList.setAdapter(new RouteNavigationAdapter(routeLine, this, navigationType));

		} else if (navigationType == 3) {

			stationsView.setVisibility(View.GONE);
			stationsLine.setVisibility(View.GONE);

			// This local variable shadows the field, which is why the next line assigns
			// this.overlay explicitly.
			WalkingNavigationOverlay overlay = new WalkingNavigationOverlay(baiduMap);

			this.overlay = overlay;
			baiduMap.setOnMarkerClickListener(overlay);
			overlay.setData((WalkingRouteLine) routeLine);
			overlay.addToMap();
			overlay.zoomToSpan();
			routeList.setAdapter(new RouteNavigationAdapter(routeLine, this, navigationType));
		}

	}

	/*
	 * 公交路线规划覆盖物
	 */
	private class TransitNavigationOverlay extends TransitRouteOverlay {

		public TransitNavigationOverlay(BaiduMap baiduMap) {
			super(baiduMap);
		}

		/**
		 * Logs the tap, lets the base overlay handle it, then returns true so the tap counts as
		 * consumed; the other two overlays behave the same way.
		 */
		@Override
		public boolean onNodeClick(int index) {
			Logger.e(activityName, "onRouteNodeClick = " + index);
			super.onNodeClick(index);
			return true;
		}

		@Override
		public boolean onPolylineClick(Polyline polyline) {
			Logger.e(activityName, "onPolylineClick = " + polyline);
			super.onPolylineClick(polyline);
			return true;
		}

		/**
		 * A new descriptor is built from the resource on each call; all three modes use the same
		 * start and end icons.
		 */
		@Override
		public BitmapDescriptor getStartIcon() {

			return BitmapDescriptorFactory.fromResource(R.drawable.daohang_icon_qidian);
		}

		@Override
		public BitmapDescriptor getEndIcon() {

			return BitmapDescriptorFactory.fromResource(R.drawable.daohang_icon_zhongdian2);
		}

	}

	/*
	 * 驾车路线规划覆盖物
	 */
	private class DrivingNavigationOverlay extends DrivingRouteOverlay {

		public DrivingNavigationOverlay(BaiduMap baidumap) {
			super(baidumap);
		}

		@Override
		public boolean onNodeClick(int index) {
			Logger.e(activityName, "onRouteNodeClick = " + index);
			super.onNodeClick(index);
			return true;
		}

		@Override
		public boolean onPolylineClick(Polyline polyline) {
			Logger.e(activityName, "onPolylineClick = " + polyline);
			super.onPolylineClick(polyline);
			return true;
		}

		@Override
		public BitmapDescriptor getStartIcon() {

			return BitmapDescriptorFactory.fromResource(R.drawable.daohang_icon_qidian);
		}

		@Override
		public BitmapDescriptor getEndIcon() {

			return BitmapDescriptorFactory.fromResource(R.drawable.daohang_icon_zhongdian2);
		}

	}

	/*
	 * 步行路线规划覆盖物
	 */
	private class WalkingNavigationOverlay extends WalkingRouteOverlay {

		public WalkingNavigationOverlay(BaiduMap baiduMap) {
			super(baiduMap);
		}

		@Override
		public boolean onNodeClick(int index) {
			Logger.e(activityName, "onRouteNodeClick = " + index);
			super.onNodeClick(index);
			return true;
		}

		@Override
		public boolean onPolylineClick(Polyline polyline) {
			Logger.e(activityName, "onPolylineClick = " + polyline);
			super.onPolylineClick(polyline);
			return true;
		}

		@Override
		public BitmapDescriptor getStartIcon() {

			return BitmapDescriptorFactory.fromResource(R.drawable.daohang_icon_qidian);
		}

		@Override
		public BitmapDescriptor getEndIcon() {

			return BitmapDescriptorFactory.fromResource(R.drawable.daohang_icon_zhongdian2);
		}

	}

	/** 汇总公交路线的站数、步行路程，并在上下车站点添加标记 **/
	private void summarizeTransitRoute() {
		if (routeLine != null) {
			List<TransitRouteLine.TransitStep> steps = routeLine.getAllStep();
			StringBuilder title = new StringBuilder();
			String exitTitle = "";
			LatLng location = null;
			int stations = 0;
			// Holds metres, summed from the step instructions and shown through formatDistance.
			int walkKm = 0;
			for (int i = 0; i < steps.size(); i++) {

				TransitRouteLine.TransitStep step = steps.get(i);
				// 遍历所有的步行路线信息
				String instructions = step.getInstructions();
				if (StringUtils.isNotEmpty(instructions)) {

					try {
						int index = instructions.indexOf("米");
						if (index != -1) {
							// Takes the text from the third character up to the first "米" as whole
							// metres; an instruction with two leading characters followed by
							// "350米" adds 350. Text that is not a plain integer there throws, and
							// the catch skips that step's walk.
							String walkMeters = instructions.substring(2, index);
							walkKm += Integer.parseInt(walkMeters);

							Log.e("adapter", "tempWakl = " + walkMeters);

						} else {
							index = instructions.indexOf("公里");
						}

					} catch (Exception e) {
						e.printStackTrace();
					}

				}

				VehicleInfo info = step.getVehicleInfo();
				// Only steps with vehicle info add a route-name segment, passed stations and
				// markers; steps without it add only walking metres.
				if (info != null) {
					String vehicleTitle = info.getTitle();
					title.append(vehicleTitle);

					// Each leg appends " > ", three characters that are trimmed from the end after
					// the loop.
					title.append(" > ");
					stations += info.getPassStationNum();

					Logger.e("NavigationRouteActivity", "entrance title = " + step.getEntrance().getTitle() + " latlng = " + step.getEntrance().getLocation().toString());

					Logger.e("NavigationRouteActivity", "exit title = " + step.getExit().getTitle() + " latlng = " + step.getExit().getLocation().toString());

					RouteNode entrance = step.getEntrance();// 入站口实例
					RouteNode exit = step.getExit(); // 出站口实例
					String entranceTitle = vehicleTitle + " " + entrance.getTitle();// 入站口名称
					// Overwritten on every leg, so after the loop exitTitle and location hold only
					// the last vehicle leg's exit; intermediate exits get no marker.
					exitTitle = vehicleTitle + " " + exit.getTitle();// 出站口名称
					location = exit.getLocation();// 出站口地址坐标

					BitmapDescriptor markerIcon = BitmapDescriptorFactory.fromBitmap(createBubbleBitmap(entranceTitle));
					LatLng entranceLocation = entrance.getLocation();// 入站口地理坐标

					// zIndex i stacks the boarding bubbles in step order, and the 0.5/0.5 anchor
					// centres the bitmap on the stop.
					MarkerOptions markerOptions = new MarkerOptions().position(entranceLocation).icon(markerIcon).zIndex(i).draggable(true).anchor(0.5f, 0.5f);

					baiduMap.addOverlay(markerOptions);

				}
			}
			// 全程步行时没有下车站点
			if (location != null) {
				BitmapDescriptor markerIcon = BitmapDescriptorFactory.fromBitmap(createBubbleBitmap(exitTitle));

				MarkerOptions markerOptions = new MarkerOptions().position(location).icon(markerIcon).zIndex(0).draggable(true).anchor(0.5f, 0.5f);

				baiduMap.addOverlay(markerOptions);
			}

			// Legs passing 5 and 3 stations give "8站".
			stationsView.setText(stations + "站");
			walkKmView.setText("步行" + DistanceFormatter.formatDistance(walkKm));

			if (title.length() > 0) {
				// Strips the trailing " > ", so "A > B > " becomes "A > B"; with no vehicle leg
				// the route name from the intent is kept.
				title.delete(title.length() - 3, title.length());
				routeNameView.setText(title);
			}

		}

	}

	private Bitmap createBubbleBitmap(String tips) {

		// 创建画笔
		Paint paint = new Paint();
		// 白色
		paint.setColor(Color.WHITE);
		paint.setTextSize(28);
		paint.setStrokeWidth(2);
		// 抗锯齿
		paint.setAntiAlias(true);
		int padding = 40;
		// 获得一个可以容纳文本的矩形（也考虑了Padding）
		int widthRect = (int) paint.measureText(tips) + padding * 2;

		Rect rectBg = new Rect(0, 0, widthRect, 300);
		// 创建一个宽为文本宽度、高300的画布

		Bitmap bitmap = Bitmap.createBitmap((rectBg.right - rectBg.left), (rectBg.bottom - rectBg.top), Bitmap.Config.ARGB_8888);

		Logger.e(activityName, " rectBg = " + rectBg.toString());

		Canvas bitmapCanvas = new Canvas(bitmap);

		bitmapCanvas.drawColor(Color.TRANSPARENT);

		// centerY is 150, so offsetTop = (150 - 50) / 2 + 150 = 200 and the box spans y 200 to
		// 250. With the centred anchor, the bubble shows 50 px below the stop point, and the
		// bitmap's upper half stays transparent.
		int offsetTop = (rectBg.centerY() - 50) / 2;
		offsetTop += rectBg.centerY();

		paint.setColor(Color.BLACK);
		Rect rect = new Rect(20, offsetTop, widthRect - 20, offsetTop + 50);

		RectF roundRect = new RectF(rect);

		// 在画布上绘制一个黑色的圆角矩形
		bitmapCanvas.drawRoundRect(roundRect, 6, 6, paint);
		paint.setColor(Color.WHITE);
		paint.setTextSize(28);
		paint.setStrokeWidth(2);
		// 抗锯齿
		paint.setAntiAlias(true);
		Paint.FontMetricsInt fontMetrics = paint.getFontMetricsInt();
		// Font top is negative and bottom positive, so subtracting both from rect.top +
		// rect.bottom (200 + 250) and halving places the glyph box's midpoint at y 225, the box's
		// centre.
		int baseline = (rect.bottom + rect.top - fontMetrics.bottom - fontMetrics.top) / 2;

		// 文字居中对齐
		paint.setTextAlign(Paint.Align.CENTER);
		// 将文字绘制到画布上，居中显示
		bitmapCanvas.drawText(tips, rect.centerX(), baseline, paint);

		return bitmap;

	}

	private void initMap() {
		// Same guarded hiding as on the cinema map: the child at index 1 is hidden only if it is
		// an ImageView or ZoomControls.
		View child = mapView.getChildAt(1);
		if (child != null && (child instanceof ImageView || child instanceof ZoomControls)) {
			child.setVisibility(View.INVISIBLE);
		}

		mapView.showScaleControl(false);

		mapView.showZoomControls(false);

		baiduMap = mapView.getMap();
		// Starting zoom only, applied before any route overlay is added in initData.
		MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.zoomTo(19);
		baiduMap.setMapStatus(mapStatusUpdate);
	}

	@Override
	protected void initListeners() {

	}

	/**
	 * 顶部区域点击：展开或收起路线列表
	 */
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.ll_top) {
			// Each tap flips the route list between shown and gone and swaps the toggle icon to
			// match.
			if (routeList.getVisibility() == View.VISIBLE) {
				routeList.setVisibility(View.GONE);
				toggleIcon.setImageResource(R.drawable.daohang_icon_zhankai);

			} else {

				toggleIcon.setImageResource(R.drawable.daohang_icon_shouqi);
				routeList.setVisibility(View.VISIBLE);
			}

		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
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

}
