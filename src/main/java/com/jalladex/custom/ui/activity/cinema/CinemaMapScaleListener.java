/*
 * Updates the activity's scale label from the zoom while the map status changes and again when the
 * change finishes.
 */
package com.jalladex.custom.ui.activity.cinema;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;

/**
 * 电影院地图缩放时更新比例尺（地图自带的比例尺已隐藏）
 */
class CinemaMapScaleListener implements BaiduMap.OnMapStatusChangeListener {

	/** 百度地图 3~21 级对应的比例尺 */
	private static final String[] SCALES = { "2000公里", "1000公里", "500公里", "200公里", "100公里", "50公里",
			"25公里", "20公里", "10公里", "5公里", "2公里", "1公里", "500米", "200米", "100米", "50米", "20米", "10米",
			"5米" };

	final CinemaMapActivity activity;

	CinemaMapScaleListener(CinemaMapActivity activity) {
		this.activity = activity;
	}

	/** 缩放级别对应的比例尺 */
	static String scaleOf(float zoom) {
		// Rounds to the nearest level and clamps the index to the table: zoom 14.6 gives 15, index
		// 12, 500米; levels below 3 give the first entry and levels above 21 the last.
		int index = Math.round(zoom) - 3;
		return SCALES[Math.max(0, Math.min(SCALES.length - 1, index))];
	}

	@Override
	public void onMapStatusChangeStart(MapStatus status) {
	}

	@Override
	public void onMapStatusChange(MapStatus status) {
		activity.kmScaleView.setText(scaleOf(status.zoom));
	}

	@Override
	public void onMapStatusChangeFinish(MapStatus status) {
		activity.kmScaleView.setText(scaleOf(status.zoom));
	}
}
