// Stand-in for the Baidu Map SDK v2 (not served by any registry): the position the my-location overlay shows.
package com.baidu.mapapi.map;

public class LocationData {
    public double latitude;
    public double longitude;
    public float accuracy;
    public float direction;
}
