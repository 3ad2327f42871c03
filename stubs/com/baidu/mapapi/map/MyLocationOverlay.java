// Stand-in for the Baidu Map SDK v2 (not served by any registry): the overlay showing the device's position.
package com.baidu.mapapi.map;

public class MyLocationOverlay extends Overlay {
    public enum LocationMode { NORMAL, FOLLOWING, COMPASS }

    private LocationData data;
    private LocationMode mode = LocationMode.NORMAL;
    private boolean compass;

    public MyLocationOverlay(MapView mapView) {
    }

    public void setData(LocationData data) { this.data = data; }

    public void enableCompass() { compass = true; }

    public void setLocationMode(LocationMode mode) { this.mode = mode; }
}
