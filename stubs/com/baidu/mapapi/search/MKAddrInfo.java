// Stand-in for the Baidu Map SDK v2 (not served by any registry): a (reverse) geocoding result: type 0 address to point, 1 point to address.
package com.baidu.mapapi.search;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class MKAddrInfo {
    public int type;
    public GeoPoint geoPt;
    public String strAddr;
}
