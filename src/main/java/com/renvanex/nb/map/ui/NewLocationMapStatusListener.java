/*
 * Clears the address, region and input fields when a map move starts. When the move ends, it
 * converts the map centre into currentLatLng and passes it to updatePosition.
 */
package com.renvanex.nb.map.ui;

import com.baidu.mapapi.map.BaiduMap.OnMapStatusChangeListener;
import com.baidu.mapapi.map.MapStatus;
import com.renvanex.nb.R;
import com.renvanex.nb.util.CoordConverter;

/**
 * 地图位置改变事件
 */
class NewLocationMapStatusListener implements OnMapStatusChangeListener {

    final NewLocation activity;

    NewLocationMapStatusListener(NewLocation activity) {
        this.activity = activity;
    }

    @Override
    public void onMapStatusChange(MapStatus status) {
    }

    @Override
    public void onMapStatusChangeFinish(MapStatus status) {
        activity.currentLatLng = CoordConverter.convertLatLng(status.target);
        // Clearing locating here means a later fix in NewLocationReceiver no longer recentres the
        // map over the point the user chose.
        activity.locating = false;
        activity.updatePosition(activity.currentLatLng);
    }

    @Override
    public void onMapStatusChangeStart(MapStatus status) {
        activity.addressView.setText(R.string.loading);
        activity.provinceView.setText("");
        activity.cityView.setText("");
        activity.districtView.setText("");
        activity.addressInput.setText("");
    }
}
