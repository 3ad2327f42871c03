// Stand-in for the Baidu Map SDK v2 (not served by any registry): draws a transit plan: its items are the plan's steps (start, each boarding and
// alighting, end), the spans those points cover.
package com.baidu.mapapi.map;

import android.content.Context;

import com.baidu.mapapi.search.MKTransitRoutePlan;

public class TransitOverlay extends ItemizedOverlay<OverlayItem> {

    public TransitOverlay(Context context, MapView mapView) {
        super(null, mapView);
    }

    public void setData(MKTransitRoutePlan plan) {
        removeAll();
        for (OverlayItem item : plan.steps) addItem(item);
    }

    public int getLatSpanE6() {
        int min = Integer.MAX_VALUE, max = Integer.MIN_VALUE;
        for (OverlayItem i : getAllItem()) { min = Math.min(min, i.getPoint().getLatitudeE6()); max = Math.max(max, i.getPoint().getLatitudeE6()); }
        return size() == 0 ? 0 : max - min;
    }

    public int getLonSpanE6() {
        int min = Integer.MAX_VALUE, max = Integer.MIN_VALUE;
        for (OverlayItem i : getAllItem()) { min = Math.min(min, i.getPoint().getLongitudeE6()); max = Math.max(max, i.getPoint().getLongitudeE6()); }
        return size() == 0 ? 0 : max - min;
    }
}
