/*
 * Location listener for the picker map. Each fix updates the my-location marker. While the
 * activity's locating flag is set, a fix also recentres the map, stores the converted coordinates
 * and calls updatePosition, and it clears the flag so later fixes only move the marker.
 */
package com.renvanex.nb.map.ui;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.renvanex.nb.log.Logger;
import com.renvanex.nb.util.CoordConverter;

class NewLocationReceiver implements BDLocationListener {

    final NewLocation activity;

    NewLocationReceiver(NewLocation activity) {
        this.activity = activity;
    }

    @Override
    public void onReceiveLocation(BDLocation location) {
        Logger.debug(NewLocation.TAG, "location:" + location);
        // Null fixes and fixes that arrive before the map exists are dropped.
        if (location == null || activity.baiduMap == null) {
            return;
        }
        try {
            MyLocationData locData = new MyLocationData.Builder()
            .accuracy(location.getRadius())
            // 方向固定为100
            .direction(100).latitude(location.getLatitude())
            .longitude(location.getLongitude()).build();
            activity.baiduMap.setMyLocationData(locData);
            if (activity.locating) {
                activity.locating = false;
                LatLng ll = new LatLng(location.getLatitude(),
                        location.getLongitude());
                MapStatusUpdate latLng = MapStatusUpdateFactory.newLatLng(ll);
                activity.baiduMap.animateMapStatus(latLng);
                // The map is animated to the raw fix coordinates, while currentLatLng is built by
                // CoordConverter from the fix.
                activity.currentLatLng = CoordConverter.fromBaiduLocation(location);
                activity.updatePosition(activity.currentLatLng);
            }
        } catch (Exception e) {
            // Any exception from building or applying the data is printed here and does not leave
            // onReceiveLocation.
            e.printStackTrace();
        }
    }
}
