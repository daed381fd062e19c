/*
 * Stand-in for the Baidu Map SDK's Overlay: something added to a BaiduMap (a Marker or a Polyline).
 */
package com.baidu.mapapi.map;

public abstract class Overlay {
    BaiduMap map;

    /** 从地图上移除 */
    public void remove() {
        if (map != null) {
            map.removeOverlay(this);
            map = null;
        }
    }
}
