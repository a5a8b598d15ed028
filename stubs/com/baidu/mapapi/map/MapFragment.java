/*
 * Stand-in for the Baidu map SDK's MapFragment: a platform Fragment whose view is the MapView
 * placeholder. Its BaiduMap exists from creation, so getBaiduMap() works before the view does.
 */
package com.baidu.mapapi.map;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class MapFragment extends Fragment {
    private final BaiduMap baiduMap = new BaiduMap();
    private BaiduMapOptions options = new BaiduMapOptions();

    public static MapFragment newInstance(BaiduMapOptions options) {
        MapFragment fragment = new MapFragment();
        if (options != null) {
            fragment.options = options;
        }
        return fragment;
    }

    public BaiduMap getBaiduMap() {
        return baiduMap;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new MapView(inflater.getContext(), baiduMap);
    }
}
