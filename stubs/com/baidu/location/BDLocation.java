/*
 * Stand-in for the Baidu location SDK's BDLocation: one fix as a LocationClient delivers it.
 * getLocType() is 61 for a GPS fix, 161 for a network fix and 62 when no position could be had.
 */
package com.baidu.location;

public class BDLocation {
    public static final int TypeGpsLocation = 61;
    public static final int TypeCriteriaException = 62;
    public static final int TypeNetWorkLocation = 161;

    private final int locType;
    private final double latitude;
    private final double longitude;
    private final float radius;
    private final String coorType;

    public BDLocation(int locType, double latitude, double longitude, float radius, String coorType) {
        this.locType = locType;
        this.latitude = latitude;
        this.longitude = longitude;
        this.radius = radius;
        this.coorType = coorType;
    }

    public int getLocType() {
        return locType;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    /** Accuracy radius in metres. */
    public float getRadius() {
        return radius;
    }

    @Override
    public String toString() {
        return "BDLocation[type " + locType + ", " + latitude + ", " + longitude + " (" + coorType
                + "), radius " + radius + "]";
    }
}
