package com.amap.api.maps;

/**
 * Stand-in for the AMap map SDK's UiSettings: the map's on-screen controls, kept as flags.
 */
public class UiSettings {

    private boolean mZoomControlsEnabled = true;

    public void setZoomControlsEnabled(boolean enabled) {
        mZoomControlsEnabled = enabled;
    }

    public boolean isZoomControlsEnabled() {
        return mZoomControlsEnabled;
    }
}
