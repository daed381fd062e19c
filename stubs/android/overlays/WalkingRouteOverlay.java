/*
 * Stand-in for the Baidu Map SDK demo's WalkingRouteOverlay (overlayutil): shows a WalkingRouteLine on a BaiduMap
 * (see RouteOverlay).
 */
package overlays;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.search.route.WalkingRouteLine;

public class WalkingRouteOverlay extends RouteOverlay {

    public WalkingRouteOverlay(BaiduMap baiduMap) {
        super(baiduMap);
    }

    public void setData(WalkingRouteLine line) {
        setRouteLine(line);
    }
}
