// Stand-in for the Baidu Map SDK v2 (not served by any registry): a labelled point of the base map that was tapped.
package com.baidu.mapapi.map;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class MapPoi {
    public String strText;
    public GeoPoint geoPt;
}
