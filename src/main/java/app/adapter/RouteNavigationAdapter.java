/*
 * Lists the steps of one map route line as rows, one per step, each with the step's instruction
 * text and an icon for the way of travel. The mode set at construction decides which step class
 * each entry of route.getAllStep() is cast to, so it must match the kind of route passed in.
 * getView inflates or reuses a row and caches its views in a StepHolder.
 */
package app.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.search.route.TransitRouteLine;
import com.baidu.mapapi.search.route.WalkingRouteLine;

import app.distance.ResourceIds;
import util.Logger;

import java.util.List;

public class RouteNavigationAdapter extends BaseAdapter {

    public Context context;
    /**
     * Its step list is read again on every getCount and getView call.
     */
    public RouteLine route;
    /**
     * 1为公交路线 2 为驾车线路  3 为步行路线
     */
    public int mode;

    public RouteNavigationAdapter(RouteLine route, Context context, int mode) {
        this.context = context;
        this.route = route;
        this.mode = mode;
    }

    @Override
    public int getCount() {

        // A null step list counts as zero rows.
        int size = 0;
        List allStep = route.getAllStep();
        if (allStep != null) {
            Logger.e("NavigationAdapter", " size = " + allStep.size());
            size = allStep.size();
        }
        return size;
    }

    @Override
    public Object getItem(int position) {
        // The position itself serves as both the item and its id.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        StepHolder holder = null;
        if (view == null) {
            // Inflated without a parent, so the inflater does not apply layout params from the
            // item's root.
            view = LayoutInflater.from(context).inflate(ResourceIds.LayoutIds.activity_cinema_map_route_navigation_item, null);
            holder = new StepHolder(view);
            view.setTag(holder);
        } else {
            holder = (StepHolder) convertView.getTag();
        }
        // Transit steps choose the icon by step type name: BUSLINE gets the bus icon, SUBWAY the
        // subway icon, and any other type the walking icon. With a null type the icon stays as the
        // reused row last had it.
        if (mode == 1) {
            TransitRouteLine.TransitStep transitStep = (TransitRouteLine.TransitStep) route.getAllStep().get(position);
            TransitRouteLine.TransitStep.TransitRouteStepType stepType = transitStep.getStepType();
            if (stepType != null) {
                String typeName = stepType.name();
                Log.e("adapter", "typeName ==== " + typeName);
                if (typeName.equals("BUSLINE")) {
                    holder.middleIcon.setImageResource(ResourceIds.DrawableIds.daohang_icon_gongjiao);
                } else if (typeName.equals("SUBWAY")) {
                    holder.middleIcon.setImageResource(ResourceIds.DrawableIds.daohang_icon_ditie);
                } else {
                    holder.middleIcon.setImageResource(ResourceIds.DrawableIds.daohang_icon_luxian_buxing);
                }
            }
            holder.instructions.setText(transitStep.getInstructions());
        } else if (mode == 2) {
            DrivingRouteLine.DrivingStep drivingStep = (DrivingRouteLine.DrivingStep) route.getAllStep().get(position);
            Log.e("adapter", "position ==== " + position + " " + drivingStep.getInstructions());
            holder.instructions.setText(drivingStep.getInstructions());
            holder.middleIcon.setImageResource(ResourceIds.DrawableIds.daohang_icon_luxian_jiache);
        }

        // Checked apart from the chain above; a mode outside 1 to 3 leaves the row's text and icon
        // as inflated or as last bound.
        if (mode == 3) {
            WalkingRouteLine.WalkingStep walkingStep = (WalkingRouteLine.WalkingStep) route.getAllStep().get(position);
            holder.instructions.setText(walkingStep.getInstructions());
            holder.middleIcon.setImageResource(ResourceIds.DrawableIds.daohang_icon_luxian_buxing);
        }
        return view;
    }

    public static class StepHolder {
        public TextView instructions;//方案内容
        public ImageView dotIcon;//方案内容前面的点
        public ImageView middleIcon;//步骤类型图标


        /**
         * Views of one step row, looked up once when the row is inflated.
         */
        public StepHolder(View itemView) {
            instructions = (TextView) itemView.findViewById(ResourceIds.ViewIds.tv_instructions);
            dotIcon = (ImageView) itemView.findViewById(ResourceIds.ViewIds.iv_dian_bottom);
            middleIcon = (ImageView) itemView.findViewById(ResourceIds.ViewIds.iv_middle);
        }
    }
}
