// Stand-in for the Baidu Map SDK 2.x's MKGeneralListener (a vendor jar no registry serves).
package com.baidu.mapapi;

/** Told of the map engine's network state and of its key check (0: the key is accepted). */
public interface MKGeneralListener {
    void onGetNetworkState(int iError);

    void onGetPermissionState(int iError);
}
