/*
 * Decides what to do with a one-shot device fix. An invalid location falls back to building the
 * list from whatever locationValue already holds. A valid one starts the reverse-geocode and
 * group-list chain through relocateTo.
 */
package com.renvanex.nb.map.ui;

import bolts.Continuation;
import bolts.Task;
import com.baidu.location.BDLocation;
import com.baidu.mapapi.model.LatLng;
import com.renvanex.nb.map.MapHelper;

class LocationCallback implements Continuation {

    final RelocateGroupView owner;

    LocationCallback(RelocateGroupView owner) {
        this.owner = owner;
    }

    /**
     * 定位成功或失败
     */
    public Void onLocated(Task task) {
        BDLocation loc = (BDLocation) task.getResult();

        if (!MapHelper.isValidLocation(loc)) {
            owner.loadListAsync();
        } else {
            LatLng latLng = new LatLng(loc.getLatitude(), loc.getLongitude());
            owner.relocateTo(latLng);
        }

        return null;
    }

    @Override
    public Object then(Task task) {
        return onLocated(task);
    }
}
