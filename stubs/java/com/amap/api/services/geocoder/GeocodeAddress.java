package com.amap.api.services.geocoder;

import com.amap.api.services.core.LatLonPoint;

/**
 * Stand-in for the AMap search SDK's GeocodeAddress: one place found for a name, with its point.
 */
public class GeocodeAddress {

    private final LatLonPoint mLatLonPoint;

    GeocodeAddress(LatLonPoint point) {
        mLatLonPoint = point;
    }

    public LatLonPoint getLatLonPoint() {
        return mLatLonPoint;
    }
}
