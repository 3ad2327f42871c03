/*
 * Stand-in for the Baidu Map SDK v2 engine manager (com.baidu.mapapi.BMapManager), not served by
 * a registry: init checks nothing and reports the key accepted.
 */
package com.baidu.mapapi;

import android.content.Context;

public class BMapManager {
    public BMapManager(Context context) {
    }

    public boolean init(String key, MKGeneralListener listener) {
        if (listener != null) listener.onGetPermissionState(0);
        return true;
    }
}
