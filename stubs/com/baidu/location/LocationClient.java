/*
 * Stand-in for the Baidu location SDK's LocationClient. While started it delivers, on the main
 * thread, the device's own position: the last fix that the platform LocationManager holds (GPS
 * first when the option allows GPS, else network first), converted from WGS-84 to the option's
 * coordinate system. The first fix comes at once, then one every scan span (if at least 1000 ms).
 * With no fix at all it delivers a BDLocation of type 62.
 */
package com.baidu.location;

import java.util.ArrayList;
import java.util.List;

import com.renvanex.stubs.http.MapService;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

public class LocationClient {
    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!started) {
                return;
            }
            BDLocation location = locate();
            for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
                listener.onReceiveLocation(location);
            }
            if (started && option.scanSpan >= 1000) {
                handler.postDelayed(this, option.scanSpan);
            } else {
                started = false;
            }
        }
    };

    public LocationClient(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void start() {
        if (!started) {
            started = true;
            handler.post(tick);
        }
    }

    public void stop() {
        started = false;
        handler.removeCallbacks(tick);
    }

    private BDLocation locate() {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        String[] providers = option.openGps
                ? new String[] {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER, LocationManager.PASSIVE_PROVIDER}
                : new String[] {LocationManager.NETWORK_PROVIDER, LocationManager.PASSIVE_PROVIDER, LocationManager.GPS_PROVIDER};
        Location fix = null;
        if (manager != null) {
            for (String provider : providers) {
                try {
                    fix = manager.getLastKnownLocation(provider);
                } catch (SecurityException | IllegalArgumentException e) {
                    fix = null;
                }
                if (fix != null) {
                    break;
                }
            }
        }
        if (fix == null) {
            return new BDLocation(BDLocation.TypeCriteriaException, 0, 0, 0, option.coorType);
        }
        int type = LocationManager.GPS_PROVIDER.equals(fix.getProvider())
                ? BDLocation.TypeGpsLocation : BDLocation.TypeNetWorkLocation;
        double[] ll = convert(fix.getLatitude(), fix.getLongitude(), option.coorType);
        return new BDLocation(type, ll[0], ll[1], fix.getAccuracy(), option.coorType);
    }

    /** WGS-84 to the wanted system: "wgs84" as is, "bd09ll" via GCJ-02, anything else GCJ-02. */
    static double[] convert(double lat, double lng, String coorType) {
        if ("wgs84".equalsIgnoreCase(coorType)) {
            return new double[] {lat, lng};
        }
        double[] gcj = MapService.wgs84ToGcj02(lat, lng);
        if (coorType != null && coorType.toLowerCase().startsWith("bd09")) {
            return MapService.gcj02ToBd09(gcj);
        }
        return gcj;
    }
}
