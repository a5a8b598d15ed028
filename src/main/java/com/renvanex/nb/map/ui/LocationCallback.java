package com.renvanex.nb.map.ui;

import com.b.a.i;
import com.b.a.j;
import com.baidu.location.BDLocation;
import com.baidu.mapapi.model.LatLng;
import com.renvanex.nb.map.MapHelper;

class LocationCallback implements i {

    final RelocateGroupView owner;

    LocationCallback(RelocateGroupView owner) {
        this.owner = owner;
    }

    /**
     * 定位成功或失败
     */
    public Void onLocated(j task) {
        BDLocation loc = (BDLocation) task.e();

        // On an invalid fix the list is built from the current locationValue (saved config or last
        // lookup) without geocoding.
        if (!MapHelper.isValidLocation(loc)) {
            owner.loadListAsync();
        } else {
            LatLng latLng = new LatLng(loc.getLatitude(), loc.getLongitude());
            owner.relocateTo(latLng);
        }

        return null;
    }

    @Override
    public Object b(j task) {
        return onLocated(task);
    }
}
