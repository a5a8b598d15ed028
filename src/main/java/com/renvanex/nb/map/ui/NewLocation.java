/*
 * Shows a Baidu map for naming a new place. While the activity is started, a location client with
 * GPS enabled reports a fix every second to NewLocationReceiver. Map status changes go to
 * NewLocationMapStatusListener. updatePosition reverse-geocodes a point and passes the reply to
 * NewLocationGeoDecodeTask on the UI thread. submitAddress needs a typed name and a geoJson reply
 * with status 0; within this class geoJson is only read. A valid submit locks the form and
 * finishes after a delay.
 */
package com.renvanex.nb.map.ui;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import bolts.Task;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BaiduMapOptions;
import com.baidu.mapapi.map.MapFragment;
import com.baidu.mapapi.model.LatLng;
import com.renvanex.nb.R;
import com.renvanex.nb.baseui.BaseActivity;
import com.renvanex.nb.log.Logger;
import com.renvanex.nb.map.BaiduJson;
import com.renvanex.nb.map.MapApi;

public class NewLocation extends BaseActivity {
    static final String TAG = NewLocation.class.getSimpleName();

    BaiduMap baiduMap;
    private MapFragment mapFragment;
    private LocationClient locationClient;
    /**
     * A single listener instance is registered on each new LocationClient created in onStart.
     */
    private BDLocationListener locationListener = new NewLocationReceiver(this);

    TextView addressView;
    TextView provinceView, cityView, districtView;
    EditText addressInput;
    TextView addressTipView;
    private View succeedLayout;
    private BaiduMap.OnMapStatusChangeListener mapStatusListener = new NewLocationMapStatusListener(this);
    private View.OnTouchListener touchListener = new NewLocationTouchListener(this);

    private View okButton;

    /**
     * Starts true, and no method in this class changes it.
     */
    boolean locating = true;
    LatLng currentLatLng;
    String geoJson;

    void updatePosition(LatLng loc) {
        Logger.debug(TAG, "update pos:" + loc);
        // The geocode flag is true here, and the continuation runs on the UI thread so it can
        // update the views.
        MapApi.geocode(this, loc, true).continueWithTask(new NewLocationGeoDecodeTask(this), Task.UI_THREAD_EXECUTOR);
    }


    /**
     * An empty name shows the inline tip and a toast. Gson returns null for a null geoJson, so
     * that case falls into the location-missing toast along with any non-zero status.
     */
    private void submitAddress() {
        String name = addressInput.getText().toString();
        if (TextUtils.isEmpty(name)) {
            addressTipView.setVisibility(View.VISIBLE);
            showToast(R.string.tip_addr_null);
        } else {
            com.google.gson.Gson json = new com.google.gson.Gson();
            BaiduJson.GeoDeCodeRet r = (BaiduJson.GeoDeCodeRet) json.fromJson(geoJson, BaiduJson.GeoDeCodeRet.class);
            if (r == null || r.getStatus() != 0) {
                showToast(R.string.tip_location_null);
            } else {
                // On success the map listener is removed and the input and OK button are disabled,
                // so the address can no longer change. The finishing runnable receives the name
                // after 3000 ms.
                succeedLayout.setVisibility(View.VISIBLE);
                baiduMap.setOnMapStatusChangeListener(null);
                addressInput.setEnabled(false);
                okButton.setEnabled(false);
                new Handler().postDelayed(new NewLocationFinishRunnable(this, name), 3000L);
            }
        }
    }

    @Override
    public void onClick(final View v) {
        int id = v.getId();
        // Only the back button and okButton register this activity as their click listener, so
        // every other click here comes from okButton and submits.
        if (id == R.id.title_back) {
            finish();
        } else {
            submitAddress();
        }
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_location);
        // init map view
        BaiduMapOptions oT = new BaiduMapOptions();
        oT.zoomControlsEnabled(false);
        mapFragment = MapFragment.newInstance(oT);
        // The fragment is only committed here. Its BaiduMap is fetched later in onStart.
        getFragmentManager().beginTransaction().replace(R.id.map_container, mapFragment).commit();
        addressView = (TextView) findViewById(R.id.tv_addr);
        provinceView = (TextView) findViewById(R.id.tv_province);
        cityView = (TextView) findViewById(R.id.tv_city);
        districtView = (TextView) findViewById(R.id.tv_dist);
        addressTipView = (TextView) findViewById(R.id.tv_addr_tip);

        addressInput = (EditText) findViewById(R.id.et_addr);
        addressTipView = (TextView) findViewById(R.id.tv_addr_tip);
        addressTipView.setOnTouchListener(touchListener);
        okButton = findViewById(R.id.btn_ok);
        okButton.setOnClickListener(this);
        findViewById(R.id.title_back).setOnClickListener(this);
        addressView.setText(R.string.loading);
        succeedLayout = findViewById(R.id.layout_succeed);
    }


    @Override
    protected void onStart() {
        super.onStart();
        Logger.debug(TAG, "onStart");
        baiduMap = mapFragment.getBaiduMap();
        baiduMap.setMyLocationEnabled(true);
        baiduMap.getUiSettings().setOverlookingGesturesEnabled(false);
        baiduMap.setOnMapStatusChangeListener(mapStatusListener);
        // A new client is built on every start and stopped in onStop. Its options request GPS,
        // bd09ll coordinates and a 1000 ms scan span, so fixes arrive about once a second.
        locationClient = new LocationClient(this);
        locationClient.registerLocationListener(locationListener);
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);
        option.setCoorType("bd09ll");
        option.setScanSpan(1000);
        locationClient.setLocOption(option);
        locationClient.start();
    }

    @Override
    protected void onStop() {
        super.onStop();
        Logger.debug(TAG, "onStop");
        // Stopping here ends the one-second location updates while the screen is not visible.
        locationClient.stop();
    }

}
