// Stand-in for the Baidu Map SDK v2 (not served by any registry): the places a search found (one page holds them all).
package com.baidu.mapapi.search;

import java.util.ArrayList;

public class MKPoiResult {
    private final ArrayList<MKPoiInfo> pois;

    MKPoiResult(ArrayList<MKPoiInfo> pois) { this.pois = pois; }

    public int getNumPois() { return pois.size(); }

    public int getCurrentNumPois() { return pois.size(); }

    public ArrayList<MKPoiInfo> getAllPoi() { return pois; }
}
