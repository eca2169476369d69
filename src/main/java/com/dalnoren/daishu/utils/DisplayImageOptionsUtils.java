/*
 * Builds Universal Image Loader options that differ only in the displayer; every variant shares
 * one placeholder, memory and disk caching, EXIF rotation and RGB_565 bitmaps.
 */
package com.dalnoren.daishu.utils;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.dalnoren.daishu.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

/**
 * ImageLoader 显示参数：普通、圆角、圆形
 */
public class DisplayImageOptionsUtils {

    // 普通图片
    public DisplayImageOptions init() {
        return build(new SimpleBitmapDisplayer());
    }

    // 圆角图片，radius 为圆角像素
    public DisplayImageOptions roundDisplayImageOptions(int radius) {
        return build(new RoundedBitmapDisplayer(radius));
    }

    // 圆形图片
    public DisplayImageOptions circleImageInit() {
        return build(new CircleBitmapDisplayer());
    }

    // 圆形图片，带白色边框
    public DisplayImageOptions circleImageInitWithRound() {
        // The second argument is the stroke width of the white border.
        return build(new CircleBitmapDisplayer(Color.WHITE, 4));
    }

    private DisplayImageOptions build(BitmapDisplayer displayer) {
        // RGB_565 uses 2 bytes per pixel instead of 4, halving memory but dropping transparency;
        // one placeholder covers loading, an empty URI and a failed load.
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.pic_default_icon)
                .showImageForEmptyUri(R.mipmap.pic_default_icon)
                .showImageOnFail(R.mipmap.pic_default_icon)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(displayer)
                .build();
    }
}
