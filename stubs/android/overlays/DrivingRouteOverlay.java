/*
 * Stand-in for the Baidu Map SDK demo's DrivingRouteOverlay (overlayutil): shows a DrivingRouteLine on a BaiduMap
 * (see RouteOverlay).
 */
package overlays;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.search.route.DrivingRouteLine;

public class DrivingRouteOverlay extends RouteOverlay {

    public DrivingRouteOverlay(BaiduMap baiduMap) {
        super(baiduMap);
    }

    public void setData(DrivingRouteLine line) {
        setRouteLine(line);
    }
}
