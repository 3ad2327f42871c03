// Stand-in for the Baidu Map SDK v2 (not served by any registry): one transit plan: walks and rides in turn, with its length (m) and time (s); its steps
// (start, each boarding and each alighting, end) are what TransitOverlay shows.
package com.baidu.mapapi.search;

import com.baidu.mapapi.map.OverlayItem;

import java.util.ArrayList;
import java.util.List;

public class MKTransitRoutePlan {
    final List<MKLine> lines = new ArrayList<MKLine>();
    final List<MKRoute> routes = new ArrayList<MKRoute>();
    public final List<OverlayItem> steps = new ArrayList<OverlayItem>();
    int distance;
    int time;

    public String getContent() {
        StringBuilder sb = new StringBuilder();
        for (MKLine l : lines) sb.append(sb.length() > 0 ? "_" : "").append(l.getTitle());
        return sb.toString();
    }

    public int getDistance() { return distance; }

    public int getTime() { return time; }

    public int getNumLines() { return lines.size(); }

    public MKLine getLine(int i) { return lines.get(i); }

    public int getNumRoute() { return routes.size(); }

    public MKRoute getRoute(int i) { return routes.get(i); }
}
