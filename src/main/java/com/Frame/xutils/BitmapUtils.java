/*
 * Sets up the shared Universal-Image-Loader once and loads network images into ImageViews with
 * this instance's loading and failure images. The constructor configures the global ImageLoader
 * only if nothing has initialized it yet; display then uses that singleton with options built on
 * each call.
 */
package com.Frame.xutils;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.cache.disc.impl.ext.LruDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.File;
import java.io.IOException;

/**
 * 简单的网络图片加载，基于Universal-Image-Loader
 */
public class BitmapUtils {
    /**
     * Resource ids used by display while an image loads and for a failed or empty URL. Set them
     * with the config methods before calling display.
     */
    private int loadingImage;
    private int loadFailedImage;

    /**
     * @param diskCachePath   磁盘缓存目录，可为null
     * @param memoryCacheSize 内存缓存大小（MB），最多取可用内存的1/8
     * @param diskCacheSize   磁盘缓存大小（MB）
     * 大小只在ImageLoader尚未初始化时（由这里初始化）起作用
     */
    public BitmapUtils(Context context, String diskCachePath, int memoryCacheSize, int diskCacheSize) {
        ImageLoader loader = ImageLoader.getInstance();
        if (loader.isInited()) {
            // If the loader is already initialized, the cache arguments are ignored, but the
            // instance still works for display.
            return;
        }
        // The requested size is limited to one eighth of the heap. Asking for 32 MB with a 128 MB
        // heap gives 16 MB.
        long memory = Math.min(memoryCacheSize * 1024L * 1024L, Runtime.getRuntime().maxMemory() / 8);
        ImageLoaderConfiguration.Builder builder = new ImageLoaderConfiguration.Builder(context.getApplicationContext())
                .memoryCacheSize((int) memory);
        if (diskCachePath != null) {
            try {
                // The disk cache size is converted from MB to bytes. Without a path, the loader
                // keeps its default disk cache.
                builder.diskCache(new LruDiskCache(new File(diskCachePath), new HashCodeFileNameGenerator(),
                        diskCacheSize * 1024L * 1024L));
            } catch (IOException e) {
                // 用默认磁盘缓存
            }
        }
        loader.init(builder.build());
    }

    public void configDefaultLoadingImage(int resId) {
        loadingImage = resId;
    }

    public void configDefaultLoadFailedImage(int resId) {
        loadFailedImage = resId;
    }

    public void display(ImageView view, String url) {
        // Options are built on each call, so changes made by configDefaultLoadingImage and
        // configDefaultLoadFailedImage apply to later calls.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(loadingImage)
                .showImageForEmptyUri(loadFailedImage)
                .showImageOnFail(loadFailedImage)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
        ImageLoader.getInstance().displayImage(url, view, options);
    }
}
