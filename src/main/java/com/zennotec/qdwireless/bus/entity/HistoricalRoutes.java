package com.zennotec.qdwireless.bus.entity;

/**
 * A route picked in the route search, one row of HISTORICALROUTES in fav.db.
 */
public class HistoricalRoutes {
    private String routeId;
    private String routeName;

    public String getRouteId() {
        return routeId;
    }

    public void setRouteId(String routeId) {
        this.routeId = routeId;
    }

    public String getRouteName() {
        return routeName;
    }

    public void setRouteName(String routeName) {
        this.routeName = routeName;
    }
}
