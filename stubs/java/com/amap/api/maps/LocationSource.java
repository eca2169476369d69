package com.amap.api.maps;

import android.location.Location;

/**
 * Stand-in for the AMap map SDK's LocationSource: what feeds the map's my-location layer. The
 * map calls activate when the layer is switched on (with a listener to hand positions to) and
 * deactivate when it is switched off or the map is destroyed.
 */
public interface LocationSource {

    void activate(OnLocationChangedListener listener);

    void deactivate();

    interface OnLocationChangedListener {
        void onLocationChanged(Location location);
    }
}
