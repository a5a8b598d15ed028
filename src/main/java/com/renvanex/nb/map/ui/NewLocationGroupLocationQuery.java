/*
 * First continuation of the group location chain. For a fix that MapHelper accepts, it builds a
 * LatLng and starts a reverse geocode through MapApi with the group as context. The returned
 * task's string result is the raw JSON reply for the next step.
 */
package com.renvanex.nb.map.ui;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.model.LatLng;
import com.renvanex.nb.map.MapApi;
import com.renvanex.nb.map.MapHelper;

class NewLocationGroupLocationQuery implements bolts.Continuation<BDLocation, bolts.Task<String>> {

    final NewLocationGroup group;

    NewLocationGroupLocationQuery(NewLocationGroup group) {
        this.group = group;
    }

    @Override
    public bolts.Task<String> then(bolts.Task<BDLocation> task) {
        BDLocation location = task.getResult();
        bolts.Task<String> newTask = null;
        // An invalid fix yields bolts.Task.forResult(null) rather than a geocode request.
        if (!MapHelper.isValidLocation(location)) {
            newTask = bolts.Task.forResult((String) null);
        } else {
            LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
            newTask = MapApi.geocode(group, latLng, true);
        }
        return newTask;
    }
}
