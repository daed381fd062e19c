/*
 * Stand-in for the Baidu Map SDK's TransitRouteLine: a public-transport route and its TransitSteps (walking legs
 * and the line rides, each with its step type and, for a ride, the VehicleInfo).
 */
package com.baidu.mapapi.search.route;

import android.os.Parcel;
import android.os.Parcelable;

import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.RouteStep;
import com.baidu.mapapi.search.core.VehicleInfo;

public class TransitRouteLine extends RouteLine<TransitRouteLine.TransitStep> {

    public TransitRouteLine() {
    }

    protected TransitRouteLine(Parcel in) {
        super(in);
    }

    public static final Parcelable.Creator<TransitRouteLine> CREATOR = new Parcelable.Creator<TransitRouteLine>() {
        @Override
        public TransitRouteLine createFromParcel(Parcel in) {
            return new TransitRouteLine(in);
        }

        @Override
        public TransitRouteLine[] newArray(int size) {
            return new TransitRouteLine[size];
        }
    };

    public static class TransitStep extends RouteStep {

        /** 步骤类型：公交、地铁、步行（SDK 的拼写） */
        public enum TransitRouteStepType {
            BUSLINE, SUBWAY, WAKLING
        }

        private VehicleInfo vehicleInfo;
        private TransitRouteStepType stepType;

        public TransitStep() {
        }

        protected TransitStep(Parcel in) {
            super(in);
            vehicleInfo = in.readParcelable(VehicleInfo.class.getClassLoader());
            String type = in.readString();
            stepType = type != null ? TransitRouteStepType.valueOf(type) : null;
        }

        public VehicleInfo getVehicleInfo() {
            return vehicleInfo;
        }

        public void setVehicleInfo(VehicleInfo vehicleInfo) {
            this.vehicleInfo = vehicleInfo;
        }

        public TransitRouteStepType getStepType() {
            return stepType;
        }

        public void setStepType(TransitRouteStepType stepType) {
            this.stepType = stepType;
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeParcelable(vehicleInfo, flags);
            out.writeString(stepType != null ? stepType.name() : null);
        }

        public static final Parcelable.Creator<TransitStep> CREATOR = new Parcelable.Creator<TransitStep>() {
            @Override
            public TransitStep createFromParcel(Parcel in) {
                return new TransitStep(in);
            }

            @Override
            public TransitStep[] newArray(int size) {
                return new TransitStep[size];
            }
        };
    }
}
