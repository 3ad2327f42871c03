// Stand-in for AMap location's AMapLocationClient (com.amap.api location SDK, not served by the
// registry). There is no positioning service here: startLocation reports, on the main thread, the
// position in the setting "stub.location" ("latitude,longitude"), or error 12 (no location
// permission/provider) when the setting is empty.
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AMapLocationClient {
    private AMapLocationListener listener;
    private AMapLocationClientOption option;

    public AMapLocationClient(Context context) {
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void startLocation() {
        String setting = System.getProperty("stub.location", "");
        final AMapLocation fix;
        if (setting.contains(",")) {
            String[] latLng = setting.split(",");
            fix = new AMapLocation(0, "success", Double.parseDouble(latLng[0].trim()), Double.parseDouble(latLng[1].trim()));
        } else {
            fix = new AMapLocation(12, "no location provider", 0, 0);
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onLocationChanged(fix);
                }
            }
        });
    }
}
