/*
 * Stand-in for the Baidu Map SDK's DrivingRouteLine: a driving route and its DrivingSteps.
 */
package com.baidu.mapapi.search.route;

import android.os.Parcel;
import android.os.Parcelable;

import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.RouteStep;

public class DrivingRouteLine extends RouteLine<DrivingRouteLine.DrivingStep> {

    public DrivingRouteLine() {
    }

    protected DrivingRouteLine(Parcel in) {
        super(in);
    }

    public static final Parcelable.Creator<DrivingRouteLine> CREATOR = new Parcelable.Creator<DrivingRouteLine>() {
        @Override
        public DrivingRouteLine createFromParcel(Parcel in) {
            return new DrivingRouteLine(in);
        }

        @Override
        public DrivingRouteLine[] newArray(int size) {
            return new DrivingRouteLine[size];
        }
    };

    /**
     * Adds nothing to RouteStep; the SDK's DrivingStep also offers direction, turn count and
     * entrance and exit instructions.
     */
    public static class DrivingStep extends RouteStep {

        public DrivingStep() {
        }

        protected DrivingStep(Parcel in) {
            super(in);
        }

        public static final Parcelable.Creator<DrivingStep> CREATOR = new Parcelable.Creator<DrivingStep>() {
            @Override
            public DrivingStep createFromParcel(Parcel in) {
                return new DrivingStep(in);
            }

            @Override
            public DrivingStep[] newArray(int size) {
                return new DrivingStep[size];
            }
        };
    }
}
