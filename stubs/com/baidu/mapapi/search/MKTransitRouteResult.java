// Stand-in for the Baidu Map SDK v2 (not served by any registry): the plans of a transit search, with the taxi fare for the trip.
package com.baidu.mapapi.search;

import java.util.ArrayList;
import java.util.List;

public class MKTransitRouteResult {
    final List<MKTransitRoutePlan> plans = new ArrayList<MKTransitRoutePlan>();
    MKPlanNode start;
    MKPlanNode end;
    int taxiPrice;

    public int getNumPlan() { return plans.size(); }

    public MKTransitRoutePlan getPlan(int i) { return plans.get(i); }

    public int getTaxiPrice() { return taxiPrice; }

    public MKPlanNode getStart() { return start; }

    public MKPlanNode getEnd() { return end; }
}
