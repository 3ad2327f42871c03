// Stand-in for the Baidu Map SDK v2 (not served by any registry): something drawn over the map.
package com.baidu.mapapi.map;

public class Overlay {
}
