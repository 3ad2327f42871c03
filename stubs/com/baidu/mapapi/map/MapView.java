// Stand-in for the Baidu Map SDK v2 (not served by any registry): the map view. It draws no map (a renderer); it keeps its centre, zoom and overlays, turns
// a tap or a long press into the point under the finger for its touch listener, and hands a tap
// on a base-map label (performMapPoiClick) to its view listener.
package com.baidu.mapapi.map;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.baidu.mapapi.BMapManager;
import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.ArrayList;
import java.util.List;

public class MapView extends FrameLayout {
    private final MapController controller = new MapController();
    private final List<Overlay> overlays = new ArrayList<Overlay>();
    private MKMapTouchListener touchListener;
    private MKMapViewListener viewListener;
    private float lastX, lastY;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(v -> { if (touchListener != null && controller.clickable) touchListener.onMapClick(pointAt(lastX, lastY)); });
        setOnLongClickListener(v -> {
            if (touchListener != null) touchListener.onMapLongClick(pointAt(lastX, lastY));
            return true;
        });
    }

    public MapController getController() { return controller; }

    public List<Overlay> getOverlays() { return overlays; }

    public void refresh() { invalidate(); }

    public void regMapTouchListner(MKMapTouchListener listener) { touchListener = listener; }

    public void regMapViewListener(BMapManager manager, MKMapViewListener listener) { viewListener = listener; }

    /** A tap on a labelled point of the base map. */
    public void performMapPoiClick(String text, GeoPoint point) {
        MapPoi poi = new MapPoi();
        poi.strText = text;
        poi.geoPt = point;
        if (viewListener != null) viewListener.onClickMapPoi(poi);
    }

    /** The point under view coordinates (x, y), the centre at the middle of the view. */
    public GeoPoint pointAt(float x, float y) {
        double degreesPerPixel = 360.0 / (256 * Math.pow(2, controller.zoom));
        int lat = (int) (controller.center.getLatitudeE6() - (y - getHeight() / 2f) * degreesPerPixel * 1e6);
        int lon = (int) (controller.center.getLongitudeE6() + (x - getWidth() / 2f) * degreesPerPixel * 1e6);
        return new GeoPoint(lat, lon);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        lastX = ev.getX();
        lastY = ev.getY();
        return super.dispatchTouchEvent(ev);
    }

    public void onPause() { }

    public void onResume() { }

    public void destroy() { overlays.clear(); }

    public void onSaveInstanceState(Bundle out) {
        out.putInt("map_lat", controller.center.getLatitudeE6());
        out.putInt("map_lon", controller.center.getLongitudeE6());
        out.putFloat("map_zoom", controller.zoom);
    }

    public void onRestoreInstanceState(Bundle in) {
        if (in.containsKey("map_lat")) {
            controller.center = new GeoPoint(in.getInt("map_lat"), in.getInt("map_lon"));
            controller.zoom = in.getFloat("map_zoom");
        }
    }
}
