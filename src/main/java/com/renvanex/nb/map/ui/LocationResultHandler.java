/*
 * Turns a reverse-geocode JSON reply into a StreetLocation for a chosen poi and passes it to the
 * dialog's loadGeoCode, whose task becomes the next step of the chain. The poi and the coordinates
 * are fixed when the handler is built, and the reply supplies only the address parts. A missing
 * reply or a non-zero status hides progress, shows a retry toast and ends the chain with null.
 */
package com.renvanex.nb.map.ui;

import android.widget.Toast;

import bolts.Continuation;
import bolts.Task;
import com.baidu.mapapi.model.LatLng;
import com.renvanex.nb.R;
import com.renvanex.nb.map.BaiduJson;
import com.renvanex.nb.map.MapHelper;
import com.renvanex.nb.map.StreetLocation;

class LocationResultHandler implements Continuation<String, Task> {
    final LocationDialog host;
    final BaiduJson.GeoDeCodePoi poi;
    /**
     * lat and lng are set after fillAddress, so these values win over anything fillAddress writes
     * to the location.
     */
    final LatLng latLng;

    LocationResultHandler(LocationDialog host, BaiduJson.GeoDeCodePoi poi, LatLng latLng) {
        this.host = host;
        this.poi = poi;
        this.latLng = latLng;
    }

    @Override
    public Task then(Task<String> task) {
        final StreetLocation location = new StreetLocation();
        com.google.gson.Gson gson = new com.google.gson.Gson();
        // Gson returns null for a null or empty string, and the check below treats that as a
        // failure.
        BaiduJson.GeoDeCodeRet geoDeCodeRet = gson.fromJson(task.getResult(), BaiduJson.GeoDeCodeRet.class);

        if (geoDeCodeRet != null && geoDeCodeRet.getStatus() == 0) {
            MapHelper.fillAddress(location, geoDeCodeRet.getResult());
            location.setName(poi.getName());
            location.setLat(latLng.latitude);
            location.setLng(latLng.longitude);
            location.setUid(poi.getUid());
            location.setTag(poi.getTag());
        }
        else {
            host.hideProgress();
            Toast.makeText(host.context, R.string.relocate_failed_retry, Toast.LENGTH_SHORT).show();
            return null;
        }

        return host.loadGeoCode(location);
    }
}
