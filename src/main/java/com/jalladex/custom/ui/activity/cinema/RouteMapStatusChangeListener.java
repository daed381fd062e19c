/*
 * Map status listener for the route page that ignores the start and in-progress callbacks and only
 * logs the zoom level when a pan or zoom finishes, without changing any state.
 */
package com.jalladex.custom.ui.activity.cinema;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;

import util.Logger;

/**
 * 路线地图状态变化
 */
class RouteMapStatusChangeListener implements BaiduMap.OnMapStatusChangeListener {

	final NavigationRouteActivity activity;

	RouteMapStatusChangeListener(NavigationRouteActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onMapStatusChangeStart(MapStatus status) {
	}

	@Override
	public void onMapStatusChange(MapStatus status) {
	}

	@Override
	public void onMapStatusChangeFinish(MapStatus status) {
		Logger.e(activity.activityName, " onMapStatusChangeFinish zoom = " + status.zoom);
	}
}
