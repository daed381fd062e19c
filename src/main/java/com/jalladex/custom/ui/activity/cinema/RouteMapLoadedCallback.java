/*
 * Once the route map has loaded, zooms it so the whole route overlay fits; if no overlay exists
 * yet, nothing happens.
 */
package com.jalladex.custom.ui.activity.cinema;

import com.baidu.mapapi.map.BaiduMap;

/**
 * 路线地图加载完成：缩放地图使整条路线可见
 */
class RouteMapLoadedCallback implements BaiduMap.OnMapLoadedCallback {

	final NavigationRouteActivity activity;

	RouteMapLoadedCallback(NavigationRouteActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onMapLoaded() {
		if (activity.overlay != null) {
			activity.overlay.zoomToSpan();
		}
	}
}
