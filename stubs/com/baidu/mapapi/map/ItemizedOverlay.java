// Stand-in for the Baidu Map SDK v2 (not served by any registry): a list of marked points; a tap near one of them calls onTap.
package com.baidu.mapapi.map;

import android.graphics.drawable.Drawable;

import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.ArrayList;

public class ItemizedOverlay<T extends OverlayItem> extends Overlay {
    private final ArrayList<T> items = new ArrayList<T>();
    protected final MapView mapView;

    public ItemizedOverlay(Drawable defaultMarker, MapView mapView) {
        this.mapView = mapView;
    }

    public void addItem(T item) { items.add(item); }

    public T getItem(int index) { return items.get(index); }

    public ArrayList<T> getAllItem() { return items; }

    public boolean removeAll() { items.clear(); return true; }

    public int size() { return items.size(); }

    protected boolean onTap(int index) { return false; }

    public boolean onTap(GeoPoint point, MapView mapView) { return false; }
}
