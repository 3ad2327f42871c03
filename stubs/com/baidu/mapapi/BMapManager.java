// Stand-in for the Baidu Map SDK 2.x's BMapManager (a vendor jar no registry serves): the map
// engine's start, which here checks only that a key is given.
package com.baidu.mapapi;

import android.content.Context;

public class BMapManager {
    private final Context context;

    public BMapManager(Context context) {
        this.context = context;
    }

    /** Starts the engine; the listener hears 0 for a key, 300 (refused) for an empty one. */
    public boolean init(String key, MKGeneralListener listener) {
        boolean accepted = key != null && !key.isEmpty();
        if (listener != null) {
            listener.onGetPermissionState(accepted ? 0 : 300);
        }
        return accepted;
    }
}
