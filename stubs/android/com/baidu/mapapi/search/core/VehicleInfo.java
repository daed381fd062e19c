/*
 * Stand-in for the Baidu Map SDK's VehicleInfo: the line taken in a transit step and the stops it passes.
 */
package com.baidu.mapapi.search.core;

import android.os.Parcel;
import android.os.Parcelable;

public class VehicleInfo implements Parcelable {
    private String title;
    private int passStationNum;

    public VehicleInfo() {
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getPassStationNum() {
        return passStationNum;
    }

    public void setPassStationNum(int passStationNum) {
        this.passStationNum = passStationNum;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // Only the title and the stop count exist and go through the parcel; the SDK's VehicleInfo
        // also has uid and fare getters, absent here.
        out.writeString(title);
        out.writeInt(passStationNum);
    }

    public static final Parcelable.Creator<VehicleInfo> CREATOR = new Parcelable.Creator<VehicleInfo>() {
        @Override
        public VehicleInfo createFromParcel(Parcel in) {
            VehicleInfo info = new VehicleInfo();
            info.title = in.readString();
            info.passStationNum = in.readInt();
            return info;
        }

        @Override
        public VehicleInfo[] newArray(int size) {
            return new VehicleInfo[size];
        }
    };
}
