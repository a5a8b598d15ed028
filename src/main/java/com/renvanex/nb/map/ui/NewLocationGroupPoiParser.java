package com.renvanex.nb.map.ui;

import android.util.SparseArray;

import com.baidu.mapapi.model.LatLng;
import com.renvanex.nb.map.BaiduJson;
import com.renvanex.nb.map.MapApi;
import com.renvanex.nb.map.MapHelper;
import com.renvanex.nb.util.CoordConverter;

class NewLocationGroupPoiParser implements com.b.a.i<String, com.b.a.j<String>> {

    final NewLocationGroup group;
    final SparseArray<Object> locations;

    NewLocationGroupPoiParser(NewLocationGroup group, SparseArray<Object> locations) {
        this.group = group;
        this.locations = locations;
    }

    @Override
    public com.b.a.j<String> b(com.b.a.j<String> t) {
        com.google.gson.Gson gson = new com.google.gson.Gson();
        BaiduJson.GeoDeCodeRet decode = gson.fromJson(t.e(), BaiduJson.GeoDeCodeRet.class);
        com.b.a.j<String> newtask = null;
        if (decode != null && decode.getStatus() == 0) {
            // The nearest POI's coordinates and name are stored under keys 1 and 2, then that
            // point is geocoded again.
            BaiduJson.GeoDeCodePoi poi = MapHelper.findNearestPoi(decode.getResult().getPois());
            LatLng latLng = CoordConverter.fromGeoPoi(poi);
            locations.put(1, latLng);
            locations.put(2, poi.getName());
            newtask = MapApi.geocode(group, latLng, true);
        } else {
            // On failure t.e() is handed to com.b.a.j.a instead of geocoding again.
            newtask = com.b.a.j.a(t.e());
        }
        return newtask;
    }
}
