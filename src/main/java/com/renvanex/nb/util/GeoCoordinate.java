package com.renvanex.nb.util;

/**
 * A latitude/longitude pair in degrees. Plain fields, so Gson can save and restore it.
 */
public class GeoCoordinate {
    private double latitude;
    private double longitude;

    public GeoCoordinate(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    @Override
    public String toString() {
        return "GeoCoordinate [latitude=" + latitude + ", longitude=" + longitude + "]";
    }
}
