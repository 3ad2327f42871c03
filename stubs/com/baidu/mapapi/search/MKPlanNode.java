// Stand-in for the Baidu Map SDK v2 (not served by any registry): a start or end of a route search.
package com.baidu.mapapi.search;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class MKPlanNode {
    public String name;
    public GeoPoint pt;
}
