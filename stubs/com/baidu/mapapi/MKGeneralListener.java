/*
 * Stand-in for the Baidu Map SDK v2 listener (com.baidu.mapapi.MKGeneralListener), not served by
 * a registry.
 */
package com.baidu.mapapi;

public interface MKGeneralListener {
    void onGetNetworkState(int error);

    void onGetPermissionState(int error);
}
