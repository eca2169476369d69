package com.amap.api.maps.model;

/**
 * Stand-in for the AMap map SDK's Marker: a marker added to an AMap, holding its options until
 * remove() takes it off the map.
 */
public class Marker {

    private final MarkerOptions mOptions;
    private boolean mRemoved;

    public Marker(MarkerOptions options) {
        mOptions = options;
    }

    public void remove() {
        // Only a flag is set here; nothing is drawn or taken off any map, unlike the AMap Marker.
        mRemoved = true;
    }

    public boolean isRemoved() {
        return mRemoved;
    }

    public LatLng getPosition() {
        return mOptions.getPosition();
    }

    public String getTitle() {
        return mOptions.getTitle();
    }

    public MarkerOptions getOptions() {
        return mOptions;
    }
}
