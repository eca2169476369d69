/*
 * Replaces only the end point of the inherited route screen: when both endlat and endlng extras
 * are present it sets mEnd and mEndTitle, and otherwise the values from DriveRouteActivity stay.
 */
package com.dalnoren.daishu.activity;

import com.amap.api.maps.model.LatLng;

/**
 * 到商家的路线，终点来自 extras：endlat、endlng（double）；起点同 DriveRouteActivity
 */
public class DriveRouteNavActivity extends DriveRouteActivity {

    @Override
    protected void readEnd() {
        // Both extras must be present, because the 0 defaults would otherwise put the end point at
        // latitude 0, longitude 0.
        if (getIntent().hasExtra("endlat") && getIntent().hasExtra("endlng")) {
            mEnd = new LatLng(getIntent().getDoubleExtra("endlat", 0), getIntent().getDoubleExtra("endlng", 0));
            mEndTitle = "商家位置";
        }
    }
}
