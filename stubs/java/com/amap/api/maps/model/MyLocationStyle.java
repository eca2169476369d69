package com.amap.api.maps.model;

/**
 * Stand-in for the AMap map SDK's MyLocationStyle: how the map shows the user's position.
 * LOCATION_TYPE_LOCATE centres the map on the first position; 0 only shows it.
 */
public class MyLocationStyle {

    public static final int LOCATION_TYPE_LOCATE = 1;

    private int mType = LOCATION_TYPE_LOCATE;
    private long mInterval = 1000;
    private BitmapDescriptor mIcon;

    public MyLocationStyle myLocationType(int type) {
        mType = type;
        return this;
    }

    public MyLocationStyle interval(long interval) {
        mInterval = interval;
        return this;
    }

    public MyLocationStyle myLocationIcon(BitmapDescriptor icon) {
        mIcon = icon;
        return this;
    }

    public int getMyLocationType() {
        return mType;
    }

    public long getInterval() {
        return mInterval;
    }

    public BitmapDescriptor getMyLocationIcon() {
        return mIcon;
    }
}
