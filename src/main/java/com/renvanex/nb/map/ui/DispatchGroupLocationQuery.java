/*
 * Turns a location fix into a string-producing query task. If MapHelper judges the fix valid, its
 * latitude and longitude become a LatLng for searchNearby; otherwise the activity's
 * fetchNearbyByKeyword runs with a null keyword.
 */
package com.renvanex.nb.map.ui;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.model.LatLng;
import com.renvanex.nb.map.MapHelper;

class DispatchGroupLocationQuery implements bolts.Continuation<BDLocation, bolts.Task<String>> {

    final DispatchGroupActivity activity;

    DispatchGroupLocationQuery(DispatchGroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public bolts.Task<String> then(bolts.Task<BDLocation> t) {
        BDLocation location = t.getResult();
        bolts.Task<String> newtask = null;
        if (!MapHelper.isValidLocation(location)) {
            // 定位无效时不带关键词查询
            newtask = activity.fetchNearbyByKeyword(null);
        } else {
            LatLng currentLatLng = new LatLng(location.getLatitude(), location.getLongitude());
            newtask = activity.searchNearby(currentLatLng);
        }
        return newtask;
    }
}
