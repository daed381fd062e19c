/*
 * When the map finishes loading, sets the activity's scale label from the current zoom with
 * CinemaMapScaleListener.scaleOf.
 */
package com.jalladex.custom.ui.activity.cinema;

import com.baidu.mapapi.map.BaiduMap;

/**
 * 电影院地图加载完成：显示当前比例尺
 */
class CinemaMapLoadedCallback implements BaiduMap.OnMapLoadedCallback {

	final CinemaMapActivity activity;

	CinemaMapLoadedCallback(CinemaMapActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onMapLoaded() {
		activity.kmScaleView.setText(CinemaMapScaleListener.scaleOf(activity.mapView.getMap().getMapStatus().zoom));
	}
}
