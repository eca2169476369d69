/*
 * Builds a DPoint from the LatLng, converts it with the AMap CoordinateConverter and returns the
 * result as a new LatLng.
 */
package com.dalnoren.daishu.utils;

import com.amap.api.location.CoordinateConverter;
import com.amap.api.location.DPoint;
import com.amap.api.maps.model.LatLng;
import com.dalnoren.daishu.activity.App;

/**
 * 坐标转换：WGS-84（GPS）转 GCJ-02（高德），由高德定位SDK的CoordinateConverter完成
 */
public class CoordinateUtil {

    public static LatLng transformFromWGSToGCJ(LatLng wgLoc) {
        DPoint point = new DPoint(wgLoc.latitude, wgLoc.longitude);
        try {
            point = new CoordinateConverter(App.getGlobalContext()).from(CoordinateConverter.CoordType.GPS).coord(point).convert();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new LatLng(point.getLatitude(), point.getLongitude());
    }
}
