// Stand-in for the Baidu Map SDK v2 (not served by any registry): the SDK's engine; init accepts any non-empty key and reports the key check (0 = passed).
package com.baidu.mapapi;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class BMapManager {
    private final Context context;

    public BMapManager(Context context) {
        this.context = context;
    }

    public boolean init(String key, final MKGeneralListener listener) {
        final boolean ok = key != null && !key.isEmpty();
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(() -> listener.onGetPermissionState(ok ? 0 : 300));
        }
        return ok;
    }
}
