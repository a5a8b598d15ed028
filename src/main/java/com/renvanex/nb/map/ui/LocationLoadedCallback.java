package com.renvanex.nb.map.ui;

import com.b.a.i;
import com.b.a.j;
import com.renvanex.nb.log.Logger;

class LocationLoadedCallback implements i {

    final RelocateGroupView owner;

    LocationLoadedCallback(RelocateGroupView owner) {
        this.owner = owner;
    }

    /**
     * 位置信息加载完成的回调
     */
    public j onLocationLoaded(j task) {
        // This value is what reverseGeocode queries with and what RelocateResultCallback saves on
        // success.
        owner.locationValue = (String) task.e();
        Logger.debug("RelocateGroupView", owner.locationValue);
        return owner.reverseGeocode();
    }

    @Override
    public Object b(j task) {
        return onLocationLoaded(task);
    }
}
