// Stand-in for the Baidu Map SDK v2 (not served by any registry): moves and zooms the map view.
package com.baidu.mapapi.map;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class MapController {
    GeoPoint center = new GeoPoint(0, 0);
    float zoom = 12;
    boolean clickable = true;

    public float setZoom(float zoom) {
        this.zoom = Math.max(3, Math.min(19, zoom));
        return this.zoom;
    }

    public void setCenter(GeoPoint point) { center = point; }

    public void animateTo(GeoPoint point) { center = point; }

    public void enableClick(boolean enable) { clickable = enable; }

    /** Zooms so that a span of the given micro-degrees fits the view. */
    public void zoomToSpan(int latSpanE6, int lonSpanE6) {
        int span = Math.max(Math.max(latSpanE6, lonSpanE6), 1);
        setZoom((float) Math.floor(Math.log(360e6 / span) / Math.log(2)));
    }
}
