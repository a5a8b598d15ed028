/*
 * Builds the nearby-section rows off the UI thread. It parses the stored reverse-geocode JSON and
 * merges the places built from it with the fetched group list into nearbyGroups, which ends the
 * loading row. It fills a missing location name from the nearest POI and returns the full row list
 * for ListUpdateCallback.
 */
package com.renvanex.nb.map.ui;

import android.text.TextUtils;

import com.renvanex.nb.map.BaiduJson;
import com.renvanex.nb.map.MapHelper;

import java.util.List;
import java.util.concurrent.Callable;

class ItemsBuildCallable implements Callable {

    final RelocateGroupView owner;

    ItemsBuildCallable(RelocateGroupView owner) {
        this.owner = owner;
    }

    /**
     * 准备位置候选项列表
     */
    public List loadItems() {
        final com.google.gson.Gson gson = new com.google.gson.Gson();
        final BaiduJson.GeoDeCodeRet ret = (BaiduJson.GeoDeCodeRet) gson.fromJson(owner.locationValue, BaiduJson.GeoDeCodeRet.class);

        owner.nearbyGroups = MapHelper.mergePoiLists(owner.buildItemsFromGeo(ret), owner.groupListData);

        if (TextUtils.isEmpty(owner.locationName)) {
            // Any exception while picking the nearest POI is printed and swallowed, so the name
            // stays empty but the list is still returned.
            try {
                BaiduJson.GeoDeCodePoi[] array = ret.getResult().getPois();
                BaiduJson.GeoDeCodePoi poi = MapHelper.findNearestPoi(array);
                owner.locationName = poi.getName();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return owner.buildItems();
    }

    @Override
    public Object call() {
        return loadItems();
    }
}
