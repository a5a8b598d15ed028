/*
 * Turns a tapped POI into a group-creation request. The reverse-geocode reply for the POI's
 * coordinates is parsed and its address fields are copied into a StreetLocation. The POI's name,
 * uid and tag and the exact coordinates are added before createGroupAt sends it.
 */
package com.renvanex.nb.map.ui;

import android.widget.Toast;

import bolts.Continuation;
import bolts.Task;
import com.baidu.mapapi.model.LatLng;
import com.renvanex.nb.R;
import com.renvanex.nb.log.Logger;
import com.renvanex.nb.map.BaiduJson;
import com.renvanex.nb.map.MapHelper;
import com.renvanex.nb.map.StreetLocation;

class PoiRelocateCallback implements Continuation {

    final RelocateGroupView owner;
    final BaiduJson.GeoDeCodePoi poi;
    final LatLng latLng;

    PoiRelocateCallback(RelocateGroupView owner, BaiduJson.GeoDeCodePoi poi, LatLng latLng) {
        this.owner = owner;
        this.poi = poi;
        this.latLng = latLng;
    }

    public Task parseRelocateResult(Task task) {
        StreetLocation location = new StreetLocation();

        final String locationJson = (String) task.getResult();

        BaiduJson.GeoDeCodeRet ret = (BaiduJson.GeoDeCodeRet) new com.google.gson.Gson().fromJson(locationJson, BaiduJson.GeoDeCodeRet.class);
        Logger.debug("RelocateGroupView", String.valueOf(ret));

        // A reply that fails to parse or has a non-zero status hides the progress dialog, shows
        // the retry toast and returns a null task, so no group request is made.
        if (null == ret || 0 != ret.getStatus()) {
            owner.hideProgress();
            Toast.makeText(owner.menu.getContext(),
                    R.string.relocate_failed_retry, Toast.LENGTH_SHORT).show();
            return null;
        } else {
            BaiduJson.GeoDeCodeReault res = ret.getResult();
            MapHelper.fillAddress(location, res);
            location.setName(poi.getName());
            // The coordinates come from the converted LatLng used for the geocode, not from the
            // reply.
            location.setLat(latLng.latitude);
            location.setLng(latLng.longitude);
            location.setUid(poi.getUid());
            location.setTag(poi.getTag());
        }

        return owner.createGroupAt(location);
    }

    @Override
    public Object then(Task task) {
        return parseRelocateResult(task);
    }
}
