/*
 * Stand-in for the Baidu Map SDK's RoutePlanSearch: the route server. It plans from the two end points alone
 * (no road or transit network) and answers on the main thread through the OnGetRoutePlanResultListener:
 * - driving and walking: along the meridian, then along the parallel (an L of two steps, distances by haversine),
 *   duration at 30 km/h driving or 1.2 m/s walking;
 * - transit: walk up to 500 m toward the end to the boarding stop, ride the bus (one stop per 800 m, 15 km/h)
 *   to a stop as far from the end, walk the rest; instructions "步行N米,到达…" and "乘坐公交,经过N站,到达…".
 * Errors: RESULT_NOT_FOUND when an end point has no coordinates; ST_EN_TOO_NEAR when the ends are the same point
 * (under 1 m) or, for transit, nearer than the two walks (1 km).
 *
 *   RoutePlanSearch search = RoutePlanSearch.newInstance();
 *   search.setOnGetRoutePlanResultListener(listener);
 *   search.drivingSearch(new DrivingRoutePlanOption().from(PlanNode.withLocation(a)).to(PlanNode.withLocation(b)));
 *   // listener.onGetDrivingRouteResult(result): result.error, result.getRouteLines()
 *   search.destroy();
 */
package com.baidu.mapapi.search.route;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.RouteNode;
import com.baidu.mapapi.search.core.RouteStep;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.core.VehicleInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class RoutePlanSearch {
    private static final double EARTH_RADIUS = 6371000;
    private static final double DRIVE_SPEED = 30 / 3.6;
    private static final double WALK_SPEED = 1.2;
    private static final double BUS_SPEED = 15 / 3.6;
    private static final double STOP_SPACING = 800;
    private static final double MAX_WALK = 500;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetRoutePlanResultListener listener;

    private RoutePlanSearch() {
    }

    public static RoutePlanSearch newInstance() {
        return new RoutePlanSearch();
    }

    public void setOnGetRoutePlanResultListener(OnGetRoutePlanResultListener listener) {
        this.listener = listener;
    }

    public void destroy() {
        listener = null;
        handler.removeCallbacksAndMessages(null);
    }

    public boolean drivingSearch(DrivingRoutePlanOption option) {
        final DrivingRouteResult result = new DrivingRouteResult();
        result.error = check(option.from, option.to, 1);
        if (result.error == SearchResult.ERRORNO.NO_ERROR) {
            DrivingRouteLine line = new DrivingRouteLine();
            List<DrivingRouteLine.DrivingStep> steps = new ArrayList<DrivingRouteLine.DrivingStep>();
            for (int i = 0; i < 2; i++) {
                steps.add(new DrivingRouteLine.DrivingStep());
            }
            planRoad(line, steps, option.from.getLocation(), option.to.getLocation(), "行驶", DRIVE_SPEED);
            result.routeLines.add(line);
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetDrivingRouteResult(result);
                }
            }
        });
        return true;
    }

    public boolean walkingSearch(WalkingRoutePlanOption option) {
        final WalkingRouteResult result = new WalkingRouteResult();
        result.error = check(option.from, option.to, 1);
        if (result.error == SearchResult.ERRORNO.NO_ERROR) {
            WalkingRouteLine line = new WalkingRouteLine();
            List<WalkingRouteLine.WalkingStep> steps = new ArrayList<WalkingRouteLine.WalkingStep>();
            for (int i = 0; i < 2; i++) {
                steps.add(new WalkingRouteLine.WalkingStep());
            }
            planRoad(line, steps, option.from.getLocation(), option.to.getLocation(), "步行", WALK_SPEED);
            result.routeLines.add(line);
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetWalkingRouteResult(result);
                }
            }
        });
        return true;
    }

    public boolean transitSearch(TransitRoutePlanOption option) {
        final TransitRouteResult result = new TransitRouteResult();
        result.error = check(option.from, option.to, 2 * MAX_WALK);
        if (result.error == SearchResult.ERRORNO.NO_ERROR) {
            result.routeLines.add(planTransit(option.from.getLocation(), option.to.getLocation()));
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetTransitRouteResult(result);
                }
            }
        });
        return true;
    }

    private static SearchResult.ERRORNO check(PlanNode from, PlanNode to, double minDistance) {
        if (from == null || to == null || from.getLocation() == null || to.getLocation() == null) {
            return SearchResult.ERRORNO.RESULT_NOT_FOUND;
        }
        if (distance(from.getLocation(), to.getLocation()) < minDistance) {
            return SearchResult.ERRORNO.ST_EN_TOO_NEAR;
        }
        return SearchResult.ERRORNO.NO_ERROR;
    }

    /** 先沿经线（南北）再沿纬线（东西）走到终点；两段各一步，不足 1 米的一段略去 */
    private static <T extends RouteStep> void planRoad(RouteLine<T> line, List<T> steps, LatLng from, LatLng to,
                                                        String verb, double speed) {
        // Worked case: from (39.90, 116.40) to (39.91, 116.42) turns at (39.91, 116.40); the legs
        // are about 1112 m and 1706 m, giving "从起点向北行驶1.1公里" and "右转,向东行驶1.7公里,到达终点", taking 133 s
        // and 205 s at 30 km/h.
        LatLng corner = new LatLng(to.latitude, from.longitude);
        String northSouth = to.latitude >= from.latitude ? "北" : "南";
        String eastWest = to.longitude >= from.longitude ? "东" : "西";
        // check keeps the ends at least 1 m apart, and the two legs together are never shorter
        // than the direct distance, so at least one leg rounds to 1 m or more and used.get below
        // always has a step.
        int first = (int) Math.round(distance(from, corner));
        int second = (int) Math.round(distance(corner, to));
        List<T> used = new ArrayList<T>();
        if (first >= 1) {
            setStep(steps.get(0), from, corner, first, speed, "从起点向" + northSouth + verb + formatDistance(first));
            used.add(steps.get(0));
        }
        if (second >= 1) {
            String start;
            if (used.isEmpty()) {
                start = "从起点";
            } else {
                // 向北后向东、向南后向西为右转
                start = northSouth.equals("北") == eastWest.equals("东") ? "右转," : "左转,";
            }
            setStep(steps.get(1), corner, to, second, speed, start + "向" + eastWest + verb + formatDistance(second));
            used.add(steps.get(1));
        }
        T last = used.get(used.size() - 1);
        last.setInstructions(last.getInstructions() + ",到达终点");
        fillLine(line, used, from, to);
    }

    /** 步行到上车站，乘公交到下车站，再步行到终点 */
    private static TransitRouteLine planTransit(LatLng from, LatLng to) {
        double total = distance(from, to);
        // check's 1 km floor keeps each walk between 250 and 500 m; with ends 5 km apart, walk =
        // min(500, 1250) = 500, so the stops lie a tenth and nine tenths of the way along a
        // straight line in latitude and longitude, and the ride is about 4 km.
        double walk = Math.min(MAX_WALK, total / 4);
        LatLng entrance = between(from, to, walk / total);
        LatLng exit = between(from, to, 1 - walk / total);
        int firstWalk = (int) Math.round(distance(from, entrance));
        int ride = (int) Math.round(distance(entrance, exit));
        int lastWalk = (int) Math.round(distance(exit, to));
        // A 4000 m ride gives round(4000 / 800) = 5 stops and takes 960 s at 15 km/h; the ride is
        // at least half the trip, so at least 500 m.
        int stations = Math.max(1, (int) Math.round(ride / STOP_SPACING));

        TransitRouteLine.TransitStep walkToStop = new TransitRouteLine.TransitStep();
        walkToStop.setStepType(TransitRouteLine.TransitStep.TransitRouteStepType.WAKLING);
        setStep(walkToStop, from, entrance, firstWalk, WALK_SPEED, "步行" + firstWalk + "米,到达上车站");

        VehicleInfo bus = new VehicleInfo();
        bus.setTitle("公交");
        bus.setPassStationNum(stations);
        TransitRouteLine.TransitStep busStep = new TransitRouteLine.TransitStep();
        busStep.setStepType(TransitRouteLine.TransitStep.TransitRouteStepType.BUSLINE);
        busStep.setVehicleInfo(bus);
        setStep(busStep, entrance, exit, ride, BUS_SPEED, "乘坐公交,经过" + stations + "站,到达下车站");
        busStep.setEntrance(RouteNode.titleAndLocation("上车站", entrance));
        busStep.setExit(RouteNode.titleAndLocation("下车站", exit));

        TransitRouteLine.TransitStep walkToEnd = new TransitRouteLine.TransitStep();
        walkToEnd.setStepType(TransitRouteLine.TransitStep.TransitRouteStepType.WAKLING);
        setStep(walkToEnd, exit, to, lastWalk, WALK_SPEED, "步行" + lastWalk + "米,到达终点");

        TransitRouteLine line = new TransitRouteLine();
        fillLine(line, Arrays.asList(walkToStop, busStep, walkToEnd), from, to);
        return line;
    }

    private static void setStep(RouteStep step, LatLng start, LatLng end, int meters, double speed, String instructions) {
        step.setDistance(meters);
        step.setDuration((int) Math.round(meters / speed));
        step.setInstructions(instructions);
        step.setEntrance(RouteNode.location(start));
        step.setExit(RouteNode.location(end));
        step.setWayPoints(new ArrayList<LatLng>(Arrays.asList(start, end)));
    }

    private static <T extends RouteStep> void fillLine(RouteLine<T> line, List<T> steps, LatLng from, LatLng to) {
        int meters = 0;
        int seconds = 0;
        for (T step : steps) {
            meters += step.getDistance();
            seconds += step.getDuration();
        }
        line.setStarting(RouteNode.location(from));
        line.setTerminal(RouteNode.location(to));
        line.setDistance(meters);
        line.setDuration(seconds);
        line.setSteps(new ArrayList<T>(steps));
    }

    /** 两点间球面距离（米，haversine） */
    static double distance(LatLng a, LatLng b) {
        double dLat = Math.toRadians(b.latitude - a.latitude);
        double dLng = Math.toRadians(b.longitude - a.longitude);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(a.latitude)) * Math.cos(Math.toRadians(b.latitude)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * EARTH_RADIUS * Math.asin(Math.min(1, Math.sqrt(h)));
    }

    /** a 到 b 连线上比例 f 处的点 */
    private static LatLng between(LatLng a, LatLng b, double f) {
        return new LatLng(a.latitude + (b.latitude - a.latitude) * f, a.longitude + (b.longitude - a.longitude) * f);
    }

    private static String formatDistance(int meters) {
        return meters < 1000 ? meters + "米" : String.format("%.1f公里", meters / 1000.0);
    }
}
