package com.renvanex.nb.map.ui;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.model.LatLng;
import com.renvanex.nb.map.MapApi;
import com.renvanex.nb.map.MapHelper;

class NewLocationGroupLocationQuery implements com.b.a.i<BDLocation, com.b.a.j<String>> {

    final NewLocationGroup group;

    NewLocationGroupLocationQuery(NewLocationGroup group) {
        this.group = group;
    }

    @Override
    public com.b.a.j<String> b(com.b.a.j<BDLocation> task) {
        BDLocation location = task.e();
        com.b.a.j<String> newTask = null;
        // An invalid fix yields com.b.a.j.a(null) rather than a geocode request.
        if (!MapHelper.isValidLocation(location)) {
            newTask = com.b.a.j.a((String) null);
        } else {
            LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
            // A valid fix is geocoded with the same MapApi.geocode call, third argument true, as
            // in NewLocationGroupPoiParser.
            newTask = MapApi.geocode(group, latLng, true);
        }
        return newTask;
    }
}
