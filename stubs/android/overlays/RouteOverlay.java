/*
 * Stand-in for the route overlays of the Baidu Map SDK demo (overlayutil): RouteOverlay is the base of
 * DrivingRouteOverlay, TransitRouteOverlay and WalkingRouteOverlay. addToMap() puts on the map a start and an end
 * marker (getStartIcon/getEndIcon), a marker at each step's entrance (the route nodes) and a polyline through the
 * steps' points; removeFromMap() takes them off; zoomToSpan() fits the map to the markers. As the map's
 * OnMarkerClickListener, a click on a node marker calls onNodeClick(step index).
 */
package overlays;

import android.util.Log;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.RouteStep;

import java.util.ArrayList;
import java.util.List;

public abstract class RouteOverlay implements BaiduMap.OnMarkerClickListener {
    protected final BaiduMap baiduMap;
    private RouteLine<? extends RouteStep> routeLine;
    private final List<Overlay> overlays = new ArrayList<Overlay>();
    private final List<Marker> nodeMarkers = new ArrayList<Marker>();

    public RouteOverlay(BaiduMap baiduMap) {
        this.baiduMap = baiduMap;
    }

    protected void setRouteLine(RouteLine<? extends RouteStep> routeLine) {
        this.routeLine = routeLine;
    }

    /** 起点图标，null 为默认 */
    public BitmapDescriptor getStartIcon() {
        return null;
    }

    /** 终点图标，null 为默认 */
    public BitmapDescriptor getEndIcon() {
        return null;
    }

    public final void addToMap() {
        if (baiduMap == null || routeLine == null) {
            return;
        }
        removeFromMap();
        List<LatLng> points = new ArrayList<LatLng>();
        for (RouteStep step : routeLine.getAllStep()) {
            Marker node = null;
            if (step.getEntrance() != null) {
                node = (Marker) baiduMap.addOverlay(new MarkerOptions().position(step.getEntrance().getLocation()).anchor(0.5f, 0.5f));
                overlays.add(node);
            }
            nodeMarkers.add(node);
            points.addAll(step.getWayPoints());
        }
        if (points.size() >= 2) {
            overlays.add(baiduMap.addOverlay(new PolylineOptions().points(points)));
        }
        if (routeLine.getStarting() != null) {
            overlays.add(baiduMap.addOverlay(new MarkerOptions().position(routeLine.getStarting().getLocation()).icon(getStartIcon()).zIndex(10)));
        }
        if (routeLine.getTerminal() != null) {
            overlays.add(baiduMap.addOverlay(new MarkerOptions().position(routeLine.getTerminal().getLocation()).icon(getEndIcon()).zIndex(10)));
        }
    }

    public final void removeFromMap() {
        for (Overlay overlay : overlays) {
            overlay.remove();
        }
        overlays.clear();
        nodeMarkers.clear();
    }

    /** 缩放地图，使所有标记都在视野内 */
    public void zoomToSpan() {
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        boolean any = false;
        for (Overlay overlay : overlays) {
            if (overlay instanceof Marker) {
                builder.include(((Marker) overlay).getPosition());
                any = true;
            }
        }
        if (any) {
            baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngBounds(builder.build()));
        }
    }

    /** 路线节点（第 index 步的入口）被点击 */
    public boolean onNodeClick(int index) {
        Log.i("RouteOverlay", "onNodeClick " + index + ": " + routeLine.getAllStep().get(index).getInstructions());
        return false;
    }

    /** 折线被点击：是否为本路线的折线 */
    public boolean onPolylineClick(Polyline polyline) {
        return overlays.contains(polyline);
    }

    @Override
    public final boolean onMarkerClick(Marker marker) {
        int index = nodeMarkers.indexOf(marker);
        return index >= 0 && onNodeClick(index);
    }
}
