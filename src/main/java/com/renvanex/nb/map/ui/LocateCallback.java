/*
 * Runs on the UI thread after a one-shot location fix. A valid fix starts the geocode-and-group
 * chain through showLocation; otherwise it goes straight to loadSavedGroups, so the dialog still
 * gets saved groups without a position.
 */
package com.renvanex.nb.map.ui;

import bolts.Continuation;
import bolts.Task;
import com.baidu.location.BDLocation;
import com.baidu.mapapi.model.LatLng;
import com.renvanex.nb.map.MapHelper;

/**
 * 定位完成后，按当前位置加载附近信息
 *
 */
class LocateCallback implements Continuation {

    final LocationDialog owner;

    LocateCallback(LocationDialog owner) {
        this.owner = owner;
    }

    public Void onLocateComplete(Task task) {

        BDLocation locaion = (BDLocation) task.getResult();
        if (MapHelper.isValidLocation(locaion)) {

            LatLng position = new LatLng(locaion.getLatitude(),
                    locaion.getLongitude());
            owner.showLocation(position);

        } else {
            owner.loadSavedGroups();
        }

        // Nothing is chained after this continuation, so it returns null.
        return null;
    }

    @Override
    public Object then(Task task) {
        return onLocateComplete(task);
    }
}
