package com.amap.api.location;

/**
 * Stand-in for the AMap location SDK's DPoint: a latitude/longitude pair (degrees).
 */
public class DPoint {

    /**
     * Final here; the real DPoint also has setters.
     */
    private final double mLatitude;
    private final double mLongitude;

    public DPoint(double latitude, double longitude) {
        mLatitude = latitude;
        mLongitude = longitude;
    }

    public double getLatitude() {
        return mLatitude;
    }

    public double getLongitude() {
        return mLongitude;
    }
}
