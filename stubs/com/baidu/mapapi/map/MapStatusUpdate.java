/*
 * Stand-in for the Baidu map SDK's MapStatusUpdate: a change to apply to the map status (a new
 * centre).
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class MapStatusUpdate {
    final LatLng target;

    MapStatusUpdate(LatLng target) {
        this.target = target;
    }
}
