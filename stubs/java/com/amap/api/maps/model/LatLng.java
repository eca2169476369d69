package com.amap.api.maps.model;

/**
 * Stand-in for the AMap map SDK's LatLng: a latitude/longitude pair (degrees).
 */
public class LatLng {

    /**
     * No equals here, so equal coordinates compare unequal, unlike the real LatLng.
     */
    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    @Override
    public String toString() {
        return "lat/lng: (" + latitude + "," + longitude + ")";
    }
}
