/*
 * Stand-in for the Baidu Map SDK's RouteNode: a named point of a route (start, end, a stop).
 */
package com.baidu.mapapi.search.core;

import android.os.Parcel;
import android.os.Parcelable;

import com.baidu.mapapi.model.LatLng;

/**
 * Title and location are fixed at creation and there is no uid, while the SDK's RouteNode also
 * offers setTitle, setLocation, getUid and setUid.
 */
public class RouteNode implements Parcelable {
    private final String title;
    private final LatLng location;

    RouteNode(String title, LatLng location) {
        this.title = title;
        this.location = location;
    }

    public static RouteNode location(LatLng location) {
        return new RouteNode(null, location);
    }

    public static RouteNode titleAndLocation(String title, LatLng location) {
        return new RouteNode(title, location);
    }

    public String getTitle() {
        return title;
    }

    public LatLng getLocation() {
        return location;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(title);
        out.writeParcelable(location, flags);
    }

    public static final Parcelable.Creator<RouteNode> CREATOR = new Parcelable.Creator<RouteNode>() {
        @Override
        public RouteNode createFromParcel(Parcel in) {
            String title = in.readString();
            return new RouteNode(title, (LatLng) in.readParcelable(LatLng.class.getClassLoader()));
        }

        @Override
        public RouteNode[] newArray(int size) {
            return new RouteNode[size];
        }
    };
}
