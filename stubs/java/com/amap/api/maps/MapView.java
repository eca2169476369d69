package com.amap.api.maps;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for the AMap 3D map SDK's MapView: the real one renders map tiles, which cannot work
 * here, so this is a plain (empty) View owning an AMap that keeps the markers, lines, camera and
 * my-location layer as plain state. Of its lifecycle only onDestroy does something: it switches
 * the my-location layer off (the location source is deactivated).
 */
public class MapView extends View {

    private final AMap mMap = new AMap();

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AMap getMap() {
        return mMap;
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onDestroy() {
        mMap.setMyLocationEnabled(false);
    }
}
