/*
 * Stand-in for the Baidu Map SDK's TransitRoutePlanOption: the two end points of a RoutePlanSearch.transitSearch
 * and the city, which the SDK requires (the stand-in plans from the coordinates alone).
 */
package com.baidu.mapapi.search.route;

public class TransitRoutePlanOption {
    PlanNode from;
    PlanNode to;
    String city;

    public TransitRoutePlanOption from(PlanNode from) {
        this.from = from;
        return this;
    }

    public TransitRoutePlanOption to(PlanNode to) {
        this.to = to;
        return this;
    }

    public TransitRoutePlanOption city(String city) {
        this.city = city;
        return this;
    }
}
