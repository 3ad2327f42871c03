// Stand-in for the Baidu Map SDK v2 (not served by any registry): offline-map progress reports.
package com.baidu.mapapi.map;

public interface MKOfflineMapListener {
    void onGetOfflineMapState(int type, int state);
}
