/*
 * Stand-in for the Baidu Map SDK's RouteStep: one step of a RouteLine (distance in metres, duration in seconds,
 * instructions, its entrance and exit, the points it passes). The step classes of DrivingRouteLine,
 * TransitRouteLine and WalkingRouteLine extend it.
 */
package com.baidu.mapapi.search.core;

import android.os.Parcel;
import android.os.Parcelable;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * Entrance, exit and instructions are declared here for every step, while in the SDK the step
 * subclasses each declare their own getEntrance, getExit and getInstructions.
 */
public abstract class RouteStep implements Parcelable {
    private int distance;
    private int duration;
    private String instructions;
    private RouteNode entrance;
    private RouteNode exit;
    private List<LatLng> wayPoints = new ArrayList<LatLng>();

    protected RouteStep() {
    }

    protected RouteStep(Parcel in) {
        distance = in.readInt();
        duration = in.readInt();
        instructions = in.readString();
        entrance = in.readParcelable(RouteNode.class.getClassLoader());
        exit = in.readParcelable(RouteNode.class.getClassLoader());
        in.readTypedList(wayPoints, LatLng.CREATOR);
    }

    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public String getInstructions() {
        return instructions;
    }

    public void setInstructions(String instructions) {
        this.instructions = instructions;
    }

    public RouteNode getEntrance() {
        return entrance;
    }

    public void setEntrance(RouteNode entrance) {
        this.entrance = entrance;
    }

    public RouteNode getExit() {
        return exit;
    }

    public void setExit(RouteNode exit) {
        this.exit = exit;
    }

    public List<LatLng> getWayPoints() {
        return wayPoints;
    }

    public void setWayPoints(List<LatLng> wayPoints) {
        this.wayPoints = wayPoints;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(distance);
        out.writeInt(duration);
        out.writeString(instructions);
        out.writeParcelable(entrance, flags);
        out.writeParcelable(exit, flags);
        out.writeTypedList(wayPoints);
    }
}
