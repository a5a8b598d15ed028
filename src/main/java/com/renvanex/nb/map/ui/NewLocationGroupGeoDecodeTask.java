/*
 * Checks a reverse-geocode reply before a group is created. On status 0 it stores the raw JSON as
 * geoString, builds a StreetLocation from the decoded result and the given name, and returns the
 * create-group request task. Otherwise it dismisses progress, shows the failure tip and returns
 * null, so no request is made.
 */
package com.renvanex.nb.map.ui;

import com.renvanex.nb.R;
import com.renvanex.nb.log.Logger;
import com.renvanex.nb.map.BaiduJson;
import com.renvanex.nb.map.StreetLocation;
import com.renvanex.nb.webapi.WebApiStruct;

class NewLocationGroupGeoDecodeTask implements bolts.Continuation<String, bolts.Task<WebApiStruct.WebGroupResult>> {

    final NewLocationGroup group;
    final String name;

    NewLocationGroupGeoDecodeTask(NewLocationGroup group, String name) {
        this.group = group;
        this.name = name;
    }

    @Override
    public bolts.Task<WebApiStruct.WebGroupResult> then(bolts.Task<String> t) {
        com.google.gson.Gson gson = new com.google.gson.Gson();
        BaiduJson.GeoDeCodeRet ret = gson.fromJson(t.getResult(), BaiduJson.GeoDeCodeRet.class);
        Logger.debug(NewLocationGroup.TAG, String.valueOf(ret));
        StreetLocation loc = null;
        if (ret != null && ret.getStatus() == 0) {
            group.geoString = t.getResult();
            loc = group.buildPoi(ret, name);
        } else {
            group.dismissProgress();
            group.showTip(R.string.group_create_failed);
            return null;
        }
        return group.createGroupRequest(loc);
    }
}
