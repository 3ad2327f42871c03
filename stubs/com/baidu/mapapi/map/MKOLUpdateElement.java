// Stand-in for the Baidu Map SDK v2 (not served by any registry): the state of one city's offline map.
package com.baidu.mapapi.map;

public class MKOLUpdateElement {
    public int cityID;
    public String cityName;
    public int ratio;
    public int status;
    public boolean update;
}
