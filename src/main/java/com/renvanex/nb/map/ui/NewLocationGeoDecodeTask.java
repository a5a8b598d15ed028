/*
 * Handles a reverse-geocode JSON reply for the picker. It keeps the raw text on the activity and
 * parses it with Gson. On status 0 it fills the address, province, city and district views and the
 * editable address from the decoded components.
 */
package com.renvanex.nb.map.ui;

import android.text.TextUtils;
import android.view.View;

import com.renvanex.nb.R;
import com.renvanex.nb.map.BaiduJson;

class NewLocationGeoDecodeTask implements bolts.Continuation<String, bolts.Task<Void>> {

    final NewLocation activity;

    NewLocationGeoDecodeTask(NewLocation activity) {
        this.activity = activity;
    }

    @Override
    public bolts.Task<Void> then(bolts.Task<String> t) {
        // The raw JSON is stored before the status check, so geoJson holds the latest reply even
        // when it failed. NewLocationFinishRunnable later returns it as GEOSTR.
        activity.geoJson = t.getResult();
        BaiduJson.GeoDeCodeRet geoDeCodeRet = new com.google.gson.Gson().fromJson(activity.geoJson, BaiduJson.GeoDeCodeRet.class);
            // Gson returns null for null or empty input. A null parse or a non-zero status leaves
            // every view unchanged.
            if (geoDeCodeRet != null && geoDeCodeRet.getStatus() == 0) {
                BaiduJson.GeoDeCodeReault res = geoDeCodeRet.getResult();
                BaiduJson.GeoDecodeAddressComponent comp = res.getAddressComponent();
                if (!TextUtils.isEmpty(res.getFormatted_address())) {
                    activity.addressView.setText(res.getFormatted_address());
                } else {
                    activity.addressView.setText(R.string.tip_location_invalidated);
                }
                activity.provinceView.setText(comp.getProvince());
                activity.cityView.setText(comp.getCity());
                activity.districtView.setText(comp.getDistrict());
                // The editable address is only street plus street number, because the region parts
                // have their own views. The address tip is hidden only when this combined text is
                // non-empty.
                String address = comp.getStreet() + comp.getStreet_number();
                activity.addressInput.setText(address);
                if (!TextUtils.isEmpty(address)) {
                    activity.addressTipView.setVisibility(View.GONE);
                }
            }
        return null;
    }
}
