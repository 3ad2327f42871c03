// Stand-in for the Baidu Map SDK v2 (not served by any registry): a walk of a transit plan ("步行120米,到达…").
package com.baidu.mapapi.search;

public class MKRoute {
    private final String tip;
    private final int distance;

    MKRoute(String tip, int distance) { this.tip = tip; this.distance = distance; }

    public String getTip() { return tip; }

    public int getDistance() { return distance; }
}
