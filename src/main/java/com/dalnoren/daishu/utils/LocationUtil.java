/*
 * Runs one AMapLocationClient at a time and forwards successful fixes to an AMapLocationChanged
 * listener. initLocationAndStart tears down any previous client before starting a new one, and in
 * one-shot mode the first good fix tears it down too. A fix that arrives before any listener is
 * set is held and handed over as soon as setAMapLocationChanged is called.
 */
package com.dalnoren.daishu.utils;

import android.content.Context;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

/**
 * 高德定位：initLocationAndStart 开始定位，setAMapLocationChanged 接收每次定位成功的结果
 */
public class LocationUtil implements AMapLocationListener {
    private Context mContext;
    private AMapLocationClient mLocationClient;
    private AMapLocationChanged mLocationChanged;
    /**
     * Decides whether onLocationChanged stops the client; it comes from the argument even when a
     * custom option is passed.
     */
    private boolean mOnceLocation;
    // 监听设置前收到的定位
    private AMapLocation mLastLocation;

    public LocationUtil(Context context) {
        mContext = context.getApplicationContext();
    }

    /**
     * @param onceLocation 是否只定位一次（定位成功后停止）
     * @param interval     连续定位间隔，毫秒
     * @param mockEnable   是否允许模拟位置
     * @param option       不为 null 时使用此参数代替前三项
     */
    public LocationUtil initLocationAndStart(boolean onceLocation, long interval, boolean mockEnable, AMapLocationClientOption option) {
        if (option == null) {
            option = new AMapLocationClientOption();
            option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            option.setNeedAddress(true);
            option.setOnceLocation(onceLocation);
            option.setMockEnable(mockEnable);
            option.setInterval(interval);
        }
        mOnceLocation = onceLocation;
        // Releases a running client first, so repeated calls never leave two clients reporting.
        stop();
        mLocationClient = new AMapLocationClient(mContext);
        mLocationClient.setLocationListener(this);
        mLocationClient.setLocationOption(option);
        mLocationClient.startLocation();
        return this;
    }

    public void setAMapLocationChanged(AMapLocationChanged locationChanged) {
        mLocationChanged = locationChanged;
        if (mLastLocation != null && mLocationChanged != null) {
            AMapLocation location = mLastLocation;
            // Cleared before delivery so the held fix is handed over only once; just the latest
            // unclaimed fix is kept.
            mLastLocation = null;
            mLocationChanged.aMapLocation(location);
        }
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // Error code 0 is a good fix; anything else is logged and neither stops the client nor
        // reaches the listener.
        if (aMapLocation == null || aMapLocation.getErrorCode() != 0) {
            MyLog.e("定位失败 " + (aMapLocation == null ? "" : aMapLocation.getErrorCode()));
            return;
        }
        if (mOnceLocation) {
            // Stopping before delivery releases a one-shot client even if the listener throws.
            stop();
        }
        if (mLocationChanged != null) {
            mLocationChanged.aMapLocation(aMapLocation);
        } else {
            mLastLocation = aMapLocation;
        }
    }

    private void stop() {
        if (mLocationClient != null) {
            mLocationClient.stopLocation();
            mLocationClient.onDestroy();
            mLocationClient = null;
        }
    }

    public interface AMapLocationChanged {
        void aMapLocation(AMapLocation aMapLocation);
    }
}
