/*
 * Stand-in for the Baidu Map SDK's MapStatusUpdate: a change of the map status (new centre, new zoom, or the
 * centre and zoom that fit a LatLngBounds into width x height pixels), applied by BaiduMap.setMapStatus.
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

public final class MapStatusUpdate {
    private final LatLng target;
    private final Float zoom;
    private final LatLngBounds bounds;
    private final int width;
    private final int height;

    MapStatusUpdate(LatLng target, Float zoom, LatLngBounds bounds, int width, int height) {
        this.target = target;
        this.zoom = zoom;
        this.bounds = bounds;
        this.width = width;
        this.height = height;
    }

    /** 由当前状态算出新状态；viewWidth/viewHeight 为地图控件大小，bounds 未给宽高时用它 */
    MapStatus apply(MapStatus current, int viewWidth, int viewHeight) {
        if (bounds == null) {
            return new MapStatus(target != null ? target : current.target, zoom != null ? zoom : current.zoom);
        }
        int w = width > 0 ? width : viewWidth;
        int h = height > 0 ? height : viewHeight;
        float newZoom = current.zoom;
        if (w > 0 && h > 0) {
            // 百度地图 18 级约 1 米/像素，每升一级减半
            double metersPerDegree = 111320;
            double midLat = Math.toRadians((bounds.northeast.latitude + bounds.southwest.latitude) / 2);
            double spanX = (bounds.northeast.longitude - bounds.southwest.longitude) * metersPerDegree * Math.cos(midLat);
            double spanY = (bounds.northeast.latitude - bounds.southwest.latitude) * metersPerDegree;
            double metersPerPixel = Math.max(spanX / w, spanY / h);
            newZoom = (float) Math.max(3, Math.min(21, 18 - Math.log(metersPerPixel) / Math.log(2)));
        }
        return new MapStatus(bounds.getCenter(), newZoom);
    }
}
