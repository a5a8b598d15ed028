/*
 * Ends the group location lookup chain. It closes the progress indicator, parses the
 * reverse-geocode reply, and on status 0 commits the chosen point and shows its name in black.
 */
package com.renvanex.nb.map.ui;

import android.graphics.Color;
import android.util.SparseArray;

import com.baidu.mapapi.model.LatLng;
import com.renvanex.nb.R;
import com.renvanex.nb.log.Logger;
import com.renvanex.nb.map.BaiduJson;

class NewLocationGroupAddressCallback implements bolts.Continuation<String, bolts.Task<Void>> {

    final NewLocationGroup group;
    final SparseArray<Object> locations;

    NewLocationGroupAddressCallback(NewLocationGroup group, SparseArray<Object> locations) {
        this.group = group;
        this.locations = locations;
    }

    @Override
    public bolts.Task<Void> then(bolts.Task<String> t) {
        group.dismissProgress();
        BaiduJson.GeoDeCodeRet ret = new com.google.gson.Gson().fromJson(t.getResult(), BaiduJson.GeoDeCodeRet.class);
        Logger.debug(NewLocationGroup.TAG, String.valueOf(ret));
        if (ret != null && ret.getStatus() == 0) {
            // geoString is replaced only on success, so a failed reply keeps the previous value.
            group.geoString = t.getResult();
            // Key 1 holds the LatLng and key 2 holds the POI name, both written by
            // NewLocationGroupPoiParser. These casts depend on that parser running earlier in the
            // chain.
            group.location = (LatLng) locations.get(1);
            String address = (String) locations.get(2);
            group.locationView.setTextColor(Color.BLACK);
            group.locationView.setText(address);
        } else {
            // A null parse or a non-zero status keeps the old location and only shows the failure
            // tip.
            group.showTip(R.string.group_create_failed);
        }
        return null;
    }
}
