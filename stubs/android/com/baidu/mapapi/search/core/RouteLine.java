/*
 * Stand-in for the Baidu Map SDK's RouteLine: a planned route (start, end, total distance in metres, total duration
 * in seconds, its steps); parcelable so that it can travel in an Intent. RoutePlanSearch makes them.
 */
package com.baidu.mapapi.search.core;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * This stub has no route title, so none is parcelled, while the SDK's RouteLine also has getTitle
 * and setTitle.
 */
public class RouteLine<T extends RouteStep> implements Parcelable {
    private RouteNode starting;
    private RouteNode terminal;
    private int distance;
    private int duration;
    private List<T> steps = new ArrayList<T>();

    protected RouteLine() {
    }

    protected RouteLine(Parcel in) {
        starting = in.readParcelable(RouteNode.class.getClassLoader());
        terminal = in.readParcelable(RouteNode.class.getClassLoader());
        distance = in.readInt();
        duration = in.readInt();
        in.readList(steps, getClass().getClassLoader());
    }

    public RouteNode getStarting() {
        return starting;
    }

    public void setStarting(RouteNode starting) {
        this.starting = starting;
    }

    public RouteNode getTerminal() {
        return terminal;
    }

    public void setTerminal(RouteNode terminal) {
        this.terminal = terminal;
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

    public List<T> getAllStep() {
        return steps;
    }

    public void setSteps(List<T> steps) {
        this.steps = steps;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeParcelable(starting, flags);
        out.writeParcelable(terminal, flags);
        out.writeInt(distance);
        out.writeInt(duration);
        out.writeList(steps);
    }
}
