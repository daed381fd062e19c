/*
 * Stand-in for the Baidu Map SDK demo's TransitRouteOverlay (overlayutil): shows a TransitRouteLine on a BaiduMap
 * (see RouteOverlay).
 */
package overlays;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.search.route.TransitRouteLine;

public class TransitRouteOverlay extends RouteOverlay {

    public TransitRouteOverlay(BaiduMap baiduMap) {
        super(baiduMap);
    }

    public void setData(TransitRouteLine line) {
        setRouteLine(line);
    }
}
