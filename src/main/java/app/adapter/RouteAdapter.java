/*
 * Turns a list of map route plans from the Baidu map SDK into list rows, each showing a route
 * name, its duration and a distance, and for transit routes a stop count. The adapter holds the
 * route list, a route type code and a handler. getView binds one row per call through a view
 * holder, and routeType picks how the row's label is built: 1 joins the vehicle titles, while 2
 * and 3 pick road names out of the step instructions. The list elements must be of the subtype
 * that matches routeType, because each branch casts to it.
 */
package app.adapter;

import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.VehicleInfo;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.search.route.TransitRouteLine;
import com.baidu.mapapi.search.route.WalkingRouteLine;
import com.jalladex.custom.color.ThemeColors;

import util.Logger;
import app.distance.ResourceIds.LayoutIds;
import app.distance.ResourceIds.ViewIds;
import app.net.DistanceFormatter;
import app.net.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class RouteAdapter extends BaseAdapter {

    /**
     * The list is kept by reference, so a later change to the caller's list shows up in getCount
     * and getView once the list view redraws.
     */
    public Context context;
    public List<RouteLine> routes;
    /**
     * 1 means transit, 2 driving and 3 walking; with any other value getView only sets the name
     * tag and the map click listener, and the row keeps whatever text it had.
     */
    public int routeType;
    Handler handler;

    public RouteAdapter(ArrayList<RouteLine> routePlanResult, Context context, int routeType, Handler handler) {
        this.context = context;
        this.routes = routePlanResult;
        this.routeType = routeType;
        this.handler = handler;
    }

    @Override
    public int getCount() {
        return routes.size();
    }

    @Override
    public Object getItem(int position) {
        return routes.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position serves as the id, so ids are stable only while the list order stays the
        // same.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RouteViewHolder holder;
        View view;
        // Reused row views already carry their holder as a tag, so findViewById runs only once per
        // inflated view.
        if (null == convertView) {
            view = LayoutInflater.from(this.context).inflate(LayoutIds.activity_cinema_map_route_plan_item, parent, false);
            holder = new RouteViewHolder(view);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (RouteViewHolder) convertView.getTag();
        }

        // This runs on every bind, so recycled rows also get the current label colour.
        ThemeColors.applyLabelColor(holder.mapView);

        if (routeType == 1) {
            //公交路线
            List<TransitRouteLine.TransitStep> steps = ((TransitRouteLine) routes.get(position)).getAllStep();
            StringBuilder sb = new StringBuilder();
            StringBuilder passBuf = new StringBuilder();
            // Despite its name, walk_km adds up metres parsed from the instructions; the log below
            // divides by 1000 to show kilometres.
            int walk_km = 0, station_number = 0;
            for (int i = 0; i < steps.size(); i++) {
                TransitRouteLine.TransitStep step = steps.get(i);
                String instructions = step.getInstructions();
                if (StringUtils.isNotEmpty(instructions)) {
                    try {
                        int miIndex = instructions.indexOf("米");
                        int kmIndex = instructions.indexOf("公里");
                        if (miIndex != -1) {
                            // Walking distance in metres follows a two-character prefix
                            String tempWakl = instructions.substring(2, miIndex);
                            walk_km += Integer.parseInt(tempWakl);
                            Log.e("adapter", "tempWakl = " + tempWakl);
                        } else if (kmIndex != -1) {

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                VehicleInfo vehicleInfo = step.getVehicleInfo();
                if (vehicleInfo != null) {
                    passBuf.append(vehicleInfo.getTitle());
                    passBuf.append(" > ");
                    // The stop count is summed over every step that has a vehicle, giving the
                    // total stops ridden on the route.
                    station_number += vehicleInfo.getPassStationNum();
                }
                if (step.getInstructions() != null) {
                    sb.append(i + 1);
                    sb.append(step.getInstructions());
                    sb.append("\n");
                }
            }
            // Each title is followed by " > ", so deleting the last three characters strips only
            // the final separator, for example "A > B > " becomes "A > B"; Math.max keeps the
            // start at 0 when no step had a vehicle and the buffer is empty.
            holder.nameView.setText(passBuf.delete(Math.max(0, passBuf.length() - 3), passBuf.length()));

            int duration = routes.get(position).getDuration();
            holder.timeView.setText(DistanceFormatter.formatDuration(duration));
            holder.walkKmView.setText("步行" + DistanceFormatter.formatDistance(walk_km));
            holder.stationsView.setText(station_number + "站");
            Log.e("adapter", "walk_km ==== " + walk_km / 1000d);
        } else if (routeType == 2) {
            //执行行车路线
            holder.stationsView.setVisibility(View.GONE);
            holder.stationsLine.setVisibility(View.GONE);
            DrivingRouteLine route = (DrivingRouteLine) routes.get(position);
            List<DrivingRouteLine.DrivingStep> steps = route.getAllStep();
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < steps.size(); i++) {
                DrivingRouteLine.DrivingStep step = steps.get(i);
                Logger.e("adapter", "i = " + i + " getInstructions = " + step.getInstructions());
                String instructions = step.getInstructions();
                if (StringUtils.isNotEmpty(instructions)) {
                    String kouJue;
                    if (instructions.contains("直行进入")) {//直行
                        // The turn phrase is four characters long, so indexOf plus 4 starts right
                        // after it and keeps only the road name that follows; only the first
                        // matching phrase in the if/else chain is used per step.
                        kouJue = instructions.substring(instructions.indexOf("直行进入") + 4, instructions.length());
                        sb.append(kouJue);
                        sb.append(" > ");
                    } else if (instructions.contains("右转进入")) {//右转
                        kouJue = instructions.substring(instructions.indexOf("右转进入") + 4, instructions.length());
                        sb.append(kouJue);
                        sb.append(" > ");
                    } else if (instructions.contains("左转进入")) {//左转
                        kouJue = instructions.substring(instructions.indexOf("左转进入") + 4, instructions.length());
                        sb.append(kouJue);
                        sb.append(" > ");
                    }

                }
            }
            try {
                String route_name;
                if (StringUtils.isNotEmpty(sb.toString())) {
                    // split drops trailing empty strings, so "X > Y > Z > " gives three names,
                    // while a buffer of only " > " from an empty road name gives zero and falls to
                    // the numbered label.
                    String[] allRouteName = sb.toString().split(" > ");
                    if (allRouteName.length >= 3) {
                        // With three or more roads the first one is skipped and the second and
                        // third are shown, so "X > Y > Z" gives the label from Y and Z.
                        route_name = "途径" + allRouteName[1] + "和" + allRouteName[2];
                    } else if (allRouteName.length == 2) {
                        route_name = "途径" + allRouteName[0] + "和" + allRouteName[1];
                    } else if (allRouteName.length == 1) {
                        route_name = "途径" + allRouteName[0];
                    } else {
                        // The fallback label numbers rows from 1, so position 0 shows as the first
                        // route.
                        route_name = "线路" + (position + 1);
                    }
                    holder.nameView.setText(route_name);
                } else {
                    holder.nameView.setText("线路" + (position + 1));
                }
            } catch (Exception e) {
                e.printStackTrace();
                holder.nameView.setText("线路" + (position + 1));
            }

            int duration = routes.get(position).getDuration();
            holder.timeView.setText(DistanceFormatter.formatDuration(duration));
            // For driving rows this field shows the whole route distance rather than a walking
            // distance.
            holder.walkKmView.setText(DistanceFormatter.formatDistance(route.getDistance()));
            // Only the last row shows the map link; every other row hides it, which also clears it
            // on recycled views.
            if (position == getCount() - 1) {
                holder.mapView.setVisibility(View.VISIBLE);
            } else {
                holder.mapView.setVisibility(View.GONE);
            }
        }
        // This is a separate if rather than part of the else-if chain, but since routeType holds a
        // single value at most one of the three branches runs.
        if (routeType == 3) {
            //执行步行路线
            holder.stationsView.setVisibility(View.GONE);
            holder.stationsLine.setVisibility(View.GONE);
            WalkingRouteLine route = (WalkingRouteLine) routes.get(position);
            List<WalkingRouteLine.WalkingStep> steps = route.getAllStep();
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < steps.size(); i++) {
                WalkingRouteLine.WalkingStep step = steps.get(i);
                Logger.e("adapter", "position = " + position + " getInstructions = " + step.getInstructions());
                String instructions = step.getInstructions();
                if (StringUtils.isNotEmpty(instructions)) {
                    String kouJue;
                    if (instructions.contains("直行进入")) {//直行
                        kouJue = instructions.substring(instructions.indexOf("直行进入") + 4, instructions.length());
                        sb.append(kouJue);
                        sb.append(" > ");
                    } else if (instructions.contains("右转进入")) {//右转
                        kouJue = instructions.substring(instructions.indexOf("右转进入") + 4, instructions.length());
                        sb.append(kouJue);
                        sb.append(" > ");
                    } else if (instructions.contains("左转进入")) {//左转
                        kouJue = instructions.substring(instructions.indexOf("左转进入") + 4, instructions.length());
                        sb.append(kouJue);
                        sb.append(" > ");
                    }

                }
            }
            try {
                String route_name;
                if (StringUtils.isNotEmpty(sb.toString())) {
                    String[] allRouteName = sb.toString().split(" > ");
                    if (allRouteName.length >= 3) {
                        route_name = "途径" + allRouteName[1] + "和" + allRouteName[2];
                    } else if (allRouteName.length == 2) {
                        route_name = "途径" + allRouteName[0] + "和" + allRouteName[1];
                    } else if (allRouteName.length == 1) {
                        route_name = "途径" + allRouteName[0];
                    } else {
                        route_name = "线路" + (position + 1);
                    }
                    holder.nameView.setText(route_name);
                } else {
                    holder.nameView.setText("线路" + (position + 1));
                }
            } catch (Exception e) {
                e.printStackTrace();
                holder.nameView.setText("线路" + (position + 1));
            }

            holder.timeView.setText(DistanceFormatter.formatDuration(route.getDuration()));
            holder.walkKmView.setText(DistanceFormatter.formatDistance(route.getDistance()));
            if (position == getCount() - 1) {
                holder.mapView.setVisibility(View.VISIBLE);
            } else {
                holder.mapView.setVisibility(View.GONE);
            }
        }

        // The displayed name is stored as the view's tag so that it stays attached to the name
        // view after binding.
        holder.nameView.setTag(holder.nameView.getText().toString());
        // A new listener is set on each bind and replaces the one a recycled view carried; it gets
        // the adapter itself rather than the row position.
        holder.mapView.setOnClickListener(new RouteMapClickListener(this));

        return view;
    }

    /**
     * Only the type code is stored, so callers still need notifyDataSetChanged for the rows to be
     * rebuilt, and the list must already hold routes of the matching subtype.
     */
    public void setRouteType(List<RouteLine> routes, int type) {
        this.routeType = type;
    }

    /**
     * Caches the row's child views so binding avoids repeated lookups; the three line views are
     * looked up, and getView uses only stationsLine.
     */
    public static class RouteViewHolder {

        public TextView nameView;
        public TextView mapView;
        public TextView timeView;
        public TextView stationsView;
        public TextView walkKmView;
        public View timeLine;
        public View stationsLine;
        public View walkKmLine;

        /**
         * The lookups assume the inflated row layout contains every listed id; the casts fail if
         * one of the text ids names a view that is not a TextView.
         */
        public RouteViewHolder(View v) {
            nameView = (TextView) v.findViewById(ViewIds.tv_route_name);
            mapView = (TextView) v.findViewById(ViewIds.tv_user_app_map);
            timeView = (TextView) v.findViewById(ViewIds.tv_time);
            stationsView = (TextView) v.findViewById(ViewIds.tv_stations);
            walkKmView = (TextView) v.findViewById(ViewIds.tv_wakl_km);
            timeLine = v.findViewById(ViewIds.line_time);
            stationsLine = v.findViewById(ViewIds.line_stations);
            walkKmLine = v.findViewById(ViewIds.line_walk_km);
        }
    }


}
