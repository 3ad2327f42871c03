// Stand-in for the Baidu location SDK (not served by any registry): start() and requestLocation() report, on the main
// thread, the system LocationManager's last known fix (GPS, then network) to the listeners; with
// none there is nothing to report.
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private final Context context;
    private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
    private final Handler main = new Handler(Looper.getMainLooper());
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    public LocationClient(Context context) {
        this.context = context;
    }

    public void registerLocationListener(BDLocationListener listener) { listeners.add(listener); }

    public void setLocOption(LocationClientOption option) { this.option = option; }

    public void start() {
        started = true;
        requestLocation();
    }

    public void stop() { started = false; }

    public boolean isStarted() { return started; }

    /** 0 when a request was made, 1 when the client is not started. */
    public int requestLocation() {
        if (!started) return 1;
        main.post(() -> {
            Location fix = lastKnown();
            if (fix == null || !started) return;
            BDLocation l = new BDLocation();
            l.setLatitude(fix.getLatitude());
            l.setLongitude(fix.getLongitude());
            l.setRadius(fix.getAccuracy());
            l.setDirection(fix.getBearing());
            for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) listener.onReceiveLocation(l);
        });
        return 0;
    }

    private Location lastKnown() {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        try {
            Location gps = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            return gps != null ? gps : lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        } catch (SecurityException e) {
            return null;
        }
    }
}
