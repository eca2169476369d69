package com.amap.api.location;

/**
 * Stand-in for the AMap location SDK's AMapLocationListener: receives each position (or error)
 * of an AMapLocationClient.
 */
public interface AMapLocationListener {

    void onLocationChanged(AMapLocation location);
}
