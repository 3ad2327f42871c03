// Stand-in for the Baidu Map SDK v2 (not served by any registry): a city found by the offline
// map search.
package com.baidu.mapapi.map;

public class MKOLSearchRecord {
    public int cityID;
    public String cityName;
}
