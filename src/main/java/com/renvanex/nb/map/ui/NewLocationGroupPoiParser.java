/*
 * Picks the nearest POI from a reverse-geocode reply and geocodes that point again. On status 0 it
 * converts the POI to a LatLng, records the point and the POI's name in the shared SparseArray,
 * and returns a new geocode task for the point. The array is how NewLocationGroupAddressCallback
 * later finds the chosen point and name.
 */
package com.renvanex.nb.map.ui;

import android.util.SparseArray;

import com.baidu.mapapi.model.LatLng;
import com.renvanex.nb.map.BaiduJson;
import com.renvanex.nb.map.MapApi;
import com.renvanex.nb.map.MapHelper;
import com.renvanex.nb.util.CoordConverter;

class NewLocationGroupPoiParser implements bolts.Continuation<String, bolts.Task<String>> {

    final NewLocationGroup group;
    final SparseArray<Object> locations;

    NewLocationGroupPoiParser(NewLocationGroup group, SparseArray<Object> locations) {
        this.group = group;
        this.locations = locations;
    }

    @Override
    public bolts.Task<String> then(bolts.Task<String> t) {
        com.google.gson.Gson gson = new com.google.gson.Gson();
        BaiduJson.GeoDeCodeRet decode = gson.fromJson(t.getResult(), BaiduJson.GeoDeCodeRet.class);
        bolts.Task<String> newtask = null;
        if (decode != null && decode.getStatus() == 0) {
            BaiduJson.GeoDeCodePoi poi = MapHelper.findNearestPoi(decode.getResult().getPois());
            LatLng latLng = CoordConverter.fromGeoPoi(poi);
            // Keys 1 and 2 must match the reads and casts in NewLocationGroupAddressCallback;
            // changing one side alone breaks the other.
            locations.put(1, latLng);
            locations.put(2, poi.getName());
            newtask = MapApi.geocode(group, latLng, true);
        } else {
            // On failure t.getResult() is handed to bolts.Task.forResult instead of geocoding again.
            newtask = bolts.Task.forResult(t.getResult());
        }
        return newtask;
    }
}
