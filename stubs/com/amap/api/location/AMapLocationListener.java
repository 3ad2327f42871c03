// Stand-in for AMap location's AMapLocationListener (com.amap.api location SDK, not served by the
// registry).
package com.amap.api.location;

public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
