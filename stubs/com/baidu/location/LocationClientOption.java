/*
 * Stand-in for the Baidu location SDK's LocationClientOption: how a LocationClient locates.
 */
package com.baidu.location;

public class LocationClientOption {

    public enum LocationMode {
        /** Network positioning only, GPS off. */
        Battery_Saving
    }

    LocationMode locationMode;
    boolean openGps;
    String coorType = "gcj02";
    boolean isNeedAddress;
    int timeOut;
    int scanSpan;

    public void setLocationMode(LocationMode mode) {
        locationMode = mode;
    }

    /** Whether a GPS fix may be used. */
    public void setOpenGps(boolean openGps) {
        this.openGps = openGps;
    }

    /** Coordinate system of the fixes: "gcj02"/"gcj02ll", "bd09ll" or "wgs84". */
    public void setCoorType(String coorType) {
        this.coorType = coorType;
    }

    /** Whether an address is wanted with each fix (the stand-in gives none). */
    public void setIsNeedAddress(boolean isNeedAddress) {
        this.isNeedAddress = isNeedAddress;
    }

    public void setTimeOut(int timeOutMs) {
        timeOut = timeOutMs;
    }

    /** Interval between fixes in ms; below 1000 a started client locates once. */
    public void setScanSpan(int scanSpanMs) {
        scanSpan = scanSpanMs;
    }
}
