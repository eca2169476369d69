package com.amap.api.location;

/**
 * Stand-in for the AMap location SDK's AMapLocationClientOption: how an AMapLocationClient
 * locates. Hight_Accuracy uses the GPS and network providers, Device_Sensors GPS only; interval
 * is the update interval (ms); onceLocation stops after the first position; needAddress looks up
 * city and address. Wifi scanning and mock positions do not apply here.
 */
public class AMapLocationClientOption {

    public enum AMapLocationMode {
        /**
         * The real AMapLocationMode also has Battery_Saving, which uses the network only; that
         * mode does not exist here.
         */
        Hight_Accuracy, Device_Sensors
    }

    private AMapLocationMode mLocationMode = AMapLocationMode.Hight_Accuracy;
    private long mInterval = 2000;
    private boolean mOnceLocation;
    private boolean mNeedAddress = true;

    public AMapLocationClientOption setLocationMode(AMapLocationMode mode) {
        mLocationMode = mode;
        return this;
    }

    public AMapLocationClientOption setInterval(long interval) {
        mInterval = interval;
        return this;
    }

    public AMapLocationClientOption setOnceLocation(boolean once) {
        mOnceLocation = once;
        return this;
    }

    public AMapLocationClientOption setNeedAddress(boolean needAddress) {
        mNeedAddress = needAddress;
        return this;
    }

    public AMapLocationClientOption setWifiActiveScan(boolean scan) {
        return this;
    }

    public AMapLocationClientOption setMockEnable(boolean enable) {
        return this;
    }

    public AMapLocationMode getLocationMode() {
        return mLocationMode;
    }

    public long getInterval() {
        return mInterval;
    }

    public boolean isOnceLocation() {
        return mOnceLocation;
    }

    public boolean isNeedAddress() {
        return mNeedAddress;
    }
}
