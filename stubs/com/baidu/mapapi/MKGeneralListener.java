// Stand-in for the Baidu Map SDK v2 (not served by any registry): the manager's network and key-check reports.
package com.baidu.mapapi;

public interface MKGeneralListener {
    void onGetNetworkState(int iError);

    void onGetPermissionState(int iError);
}
