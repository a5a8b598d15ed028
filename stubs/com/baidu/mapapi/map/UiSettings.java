/*
 * Stand-in for the Baidu map SDK's UiSettings: which gestures the map takes. The placeholder map
 * only pans, so the overlook (tilt) setting is only kept.
 */
package com.baidu.mapapi.map;

public class UiSettings {
    boolean overlookingGesturesEnabled = true;

    public void setOverlookingGesturesEnabled(boolean enabled) {
        overlookingGesturesEnabled = enabled;
    }
}
