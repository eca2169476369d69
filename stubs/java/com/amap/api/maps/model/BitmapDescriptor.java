package com.amap.api.maps.model;

import android.graphics.Bitmap;

/**
 * Stand-in for the AMap map SDK's BitmapDescriptor: an icon, kept as a bitmap or a drawable
 * resource id (nothing is drawn here).
 */
public class BitmapDescriptor {

    private final Bitmap mBitmap;
    private final int mResId;

    BitmapDescriptor(Bitmap bitmap, int resId) {
        mBitmap = bitmap;
        mResId = resId;
    }

    public Bitmap getBitmap() {
        return mBitmap;
    }

    public int getResId() {
        return mResId;
    }
}
