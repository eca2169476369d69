/*
 * Runs once per process before any activity starts. It keeps the application context for static
 * access, stores the screen size in Global, configures the image loader, and restores the saved
 * user map so a signed-in state is available at once.
 */
package com.dalnoren.daishu.activity;

import android.app.Application;
import android.content.Context;

import com.dalnoren.daishu.data.Global;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.Map;

/**
 * 应用入口
 */
public class App extends Application {
    private static Context mGlobalContext;

    @Override
    public void onCreate() {
        super.onCreate();
        mGlobalContext = getApplicationContext();
        Global.screenWidth = getResources().getDisplayMetrics().widthPixels;
        Global.screenHeight = getResources().getDisplayMetrics().heightPixels;
        // This must run before any ImageLoader display call, because an unconfigured loader
        // rejects such calls.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        // the signed-in user outlives the process, as the token does
        Global.USERINFOMAP = (Map<String, Object>) Global.readSerializeData(this, "userinfo");
    }

    /**
     * Returns null until onCreate has run.
     */
    public static Context getGlobalContext() {
        return mGlobalContext;
    }
}
