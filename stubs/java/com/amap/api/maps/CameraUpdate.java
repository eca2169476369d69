package com.amap.api.maps;

import com.amap.api.maps.model.LatLngBounds;

/**
 * Stand-in for the AMap map SDK's CameraUpdate: a camera move, as a new zoom and/or a box to
 * show (made by CameraUpdateFactory, applied by AMap.moveCamera).
 */
public class CameraUpdate {

    final float zoom;
    final LatLngBounds bounds;

    CameraUpdate(float zoom, LatLngBounds bounds) {
        this.zoom = zoom;
        this.bounds = bounds;
    }
}
