/*
 * Stand-in for the Baidu map SDK's BaiduMap: the state of one map (centre, zoom, the user's
 * location mark) behind a MapView placeholder. Every change of the centre, by animateMapStatus or by
 * panning the view, is reported to the OnMapStatusChangeListener as start, change and finish, on
 * the main thread.
 */
package com.baidu.mapapi.map;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;

public class BaiduMap {

    /** Told when the map's centre or zoom changes. */
    public interface OnMapStatusChangeListener {
        void onMapStatusChangeStart(MapStatus status);

        void onMapStatusChange(MapStatus status);

        void onMapStatusChangeFinish(MapStatus status);
    }

    private static final float DEFAULT_ZOOM = 12f;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final UiSettings uiSettings = new UiSettings();
    private MapStatus status = new MapStatus(new LatLng(0, 0), DEFAULT_ZOOM);
    private OnMapStatusChangeListener statusListener;
    private boolean myLocationEnabled;
    private MyLocationData myLocation;
    MapView view;

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
        statusListener = listener;
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
        redraw();
    }

    public void setMyLocationData(MyLocationData data) {
        myLocation = data;
        redraw();
    }

    /** Moves the map to the update's centre and reports the change. */
    public void animateMapStatus(MapStatusUpdate update) {
        final MapStatus next = new MapStatus(update.target, status.zoom);
        handler.post(new Runnable() {
            @Override
            public void run() {
                notifyStart();
                moveTo(next.target);
                notifyFinish();
            }
        });
    }

    public MapStatus getMapStatus() {
        return status;
    }

    MyLocationData getShownLocation() {
        return myLocationEnabled ? myLocation : null;
    }

    void notifyStart() {
        if (statusListener != null) {
            statusListener.onMapStatusChangeStart(status);
        }
    }

    void moveTo(LatLng target) {
        status = new MapStatus(target, status.zoom);
        redraw();
        if (statusListener != null) {
            statusListener.onMapStatusChange(status);
        }
    }

    void notifyFinish() {
        if (statusListener != null) {
            statusListener.onMapStatusChangeFinish(status);
        }
    }

    private void redraw() {
        if (view != null) {
            view.invalidate();
        }
    }
}
