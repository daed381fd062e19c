/*
 * Stand-in for the Baidu Map SDK's WalkingRouteLine: a walking route and its WalkingSteps.
 */
package com.baidu.mapapi.search.route;

import android.os.Parcel;
import android.os.Parcelable;

import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.RouteStep;

public class WalkingRouteLine extends RouteLine<WalkingRouteLine.WalkingStep> {

    public WalkingRouteLine() {
    }

    protected WalkingRouteLine(Parcel in) {
        super(in);
    }

    public static final Parcelable.Creator<WalkingRouteLine> CREATOR = new Parcelable.Creator<WalkingRouteLine>() {
        @Override
        public WalkingRouteLine createFromParcel(Parcel in) {
            return new WalkingRouteLine(in);
        }

        @Override
        public WalkingRouteLine[] newArray(int size) {
            return new WalkingRouteLine[size];
        }
    };

    /**
     * Adds nothing to RouteStep; the SDK's WalkingStep also offers direction and entrance and exit
     * instructions.
     */
    public static class WalkingStep extends RouteStep {

        public WalkingStep() {
        }

        protected WalkingStep(Parcel in) {
            super(in);
        }

        public static final Parcelable.Creator<WalkingStep> CREATOR = new Parcelable.Creator<WalkingStep>() {
            @Override
            public WalkingStep createFromParcel(Parcel in) {
                return new WalkingStep(in);
            }

            @Override
            public WalkingStep[] newArray(int size) {
                return new WalkingStep[size];
            }
        };
    }
}
