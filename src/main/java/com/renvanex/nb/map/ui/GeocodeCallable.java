/*
 * Decodes the reverse-geocode JSON held in the dialog's locationKey into address items and merges
 * them with the dialog's groupData into poiList. When the dialog has no city yet, it takes the
 * name of the nearest poi. It writes poiList and city back into the dialog before returning the
 * list that buildItemList produces.
 */
package com.renvanex.nb.map.ui;

import android.text.TextUtils;

import com.renvanex.nb.map.AddrItem;
import com.renvanex.nb.map.BaiduJson;
import com.renvanex.nb.map.MapHelper;

import java.util.List;
import java.util.concurrent.Callable;

class GeocodeCallable implements Callable<List<AddrItem>> {
    final LocationDialog host;

    GeocodeCallable(LocationDialog host) {
        this.host = host;
    }

    @Override
    public List<AddrItem> call() {
        BaiduJson.GeoDeCodeRet geoDeCodeRet = new com.google.gson.Gson().fromJson(host.locationKey, BaiduJson.GeoDeCodeRet.class);
        List<AddrItem> streetLocations = host.buildItems(geoDeCodeRet);
        host.poiList = MapHelper.mergePoiLists(streetLocations, host.groupData);

        // TextUtils.isEmpty treats null and "" alike, so only a missing city is replaced and a
        // city already set is kept.
        if (TextUtils.isEmpty(host.city)) {
            try {
                BaiduJson.GeoDeCodePoi geoDeCodePoi = MapHelper.findNearestPoi(geoDeCodeRet.getResult().getPois());
                host.city = geoDeCodePoi.getName();
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }

        return host.buildItemList();
    }
}
