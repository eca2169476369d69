package com.amap.api.services.geocoder;

import com.amap.api.services.core.LatLonPoint;

/**
 * Stand-in for the AMap search SDK's RegeocodeQuery: the point to find an address for, with the
 * search radius (m) and coordinate type (GeocodeSearch.AMAP), which do not change the lookup here.
 */
public class RegeocodeQuery {

    private final LatLonPoint mPoint;

    public RegeocodeQuery(LatLonPoint point, float radius, String latLonType) {
        mPoint = point;
    }

    LatLonPoint getPoint() {
        return mPoint;
    }
}
