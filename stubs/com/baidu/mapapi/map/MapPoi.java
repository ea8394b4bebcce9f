// Stand-in for the Baidu map SDK (com.baidu.mapapi.map.MapPoi): a place on the map's tiles, which the
// stand-in map does not draw.
package com.baidu.mapapi.map;

public class MapPoi {
}
