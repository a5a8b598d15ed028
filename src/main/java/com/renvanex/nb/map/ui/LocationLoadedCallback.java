/*
 * Stores the reverse-geocode JSON for a new position in locationValue, where ItemsBuildCallable
 * and the saved config later read it. It then starts the group-list request for that address and
 * returns its task.
 */
package com.renvanex.nb.map.ui;

import bolts.Continuation;
import bolts.Task;
import com.renvanex.nb.log.Logger;

class LocationLoadedCallback implements Continuation {

    final RelocateGroupView owner;

    LocationLoadedCallback(RelocateGroupView owner) {
        this.owner = owner;
    }

    /**
     * 位置信息加载完成的回调
     */
    public Task onLocationLoaded(Task task) {
        owner.locationValue = (String) task.getResult();
        Logger.debug("RelocateGroupView", owner.locationValue);
        return owner.reverseGeocode();
    }

    @Override
    public Object then(Task task) {
        return onLocationLoaded(task);
    }
}
