// Stand-in for the Baidu Map SDK v2 (not served by any registry): a point in micro-degrees.
package com.baidu.platform.comapi.basestruct;

public class GeoPoint {
    private int latitudeE6;
    private int longitudeE6;

    public GeoPoint(int latitudeE6, int longitudeE6) {
        this.latitudeE6 = latitudeE6;
        this.longitudeE6 = longitudeE6;
    }

    public int getLatitudeE6() { return latitudeE6; }

    public int getLongitudeE6() { return longitudeE6; }

    public void setLatitudeE6(int v) { latitudeE6 = v; }

    public void setLongitudeE6(int v) { longitudeE6 = v; }

    @Override
    public String toString() { return latitudeE6 + "," + longitudeE6; }
}
