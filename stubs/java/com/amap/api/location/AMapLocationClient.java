package com.amap.api.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the AMap location SDK's AMapLocationClient: the real one locates through the
 * maker's servers, which are not here, so this hands on to Android's LocationManager.
 * startLocation registers for updates from the GPS provider (and the network provider in
 * Hight_Accuracy mode) and reports the newest last known position of those providers at once;
 * each position reaches the AMapLocationListener on the main looper as an AMapLocation (error
 * code 0), with city, district and address from android.location.Geocoder when needAddress is
 * on. With no usable provider the listener gets an AMapLocation with error code 12.
 */
public class AMapLocationClient {

    /** No provider could be used (none present, or no permission). */
    private static final int ERROR_NO_PROVIDER = 12;

    private final Context mContext;
    private final LocationManager mLocationManager;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private AMapLocationListener mListener;
    private AMapLocationClientOption mOption = new AMapLocationClientOption();
    private boolean mStarted;

    private final LocationListener mUpdates = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            report(location);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    public AMapLocationClient(Context context) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        mLocationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
    }

    public void setLocationListener(AMapLocationListener listener) {
        mListener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        mOption = option;
    }

    public void startLocation() {
        stopLocation();
        mStarted = true;
        List<String> providers = new ArrayList<String>();
        providers.add(LocationManager.GPS_PROVIDER);
        if (mOption.getLocationMode() == AMapLocationClientOption.AMapLocationMode.Hight_Accuracy) {
            providers.add(LocationManager.NETWORK_PROVIDER);
        }
        boolean registered = false;
        Location last = null;
        for (String provider : providers) {
            try {
                if (!mLocationManager.getAllProviders().contains(provider)) {
                    continue;
                }
                mLocationManager.requestLocationUpdates(provider, mOption.getInterval(), 0, mUpdates, Looper.getMainLooper());
                registered = true;
                Location known = mLocationManager.getLastKnownLocation(provider);
                if (known != null && (last == null || known.getTime() > last.getTime())) {
                    last = known;
                }
            } catch (SecurityException e) {
                // 没有定位权限
            } catch (IllegalArgumentException e) {
                // 没有这个 provider
            }
        }
        // Once a provider is registered, a provider that never yields a fix leads to no callback
        // at all; the real client reports failed attempts to the listener with an error code.
        if (last != null) {
            final Location known = last;
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    report(known);
                }
            });
        } else if (!registered) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mStarted && mListener != null) {
                        AMapLocation error = new AMapLocation("lbs");
                        error.setErrorCode(ERROR_NO_PROVIDER);
                        mStarted = false;
                        mListener.onLocationChanged(error);
                    }
                }
            });
        }
    }

    public void stopLocation() {
        mStarted = false;
        mLocationManager.removeUpdates(mUpdates);
    }

    public void onDestroy() {
        stopLocation();
        mListener = null;
    }

    private void report(Location location) {
        if (!mStarted || mListener == null) {
            return;
        }
        // Coordinates pass on as the provider gives them; the real client reports GCJ-02
        // coordinates inside China.
        AMapLocation result = new AMapLocation(location);
        if (mOption.isNeedAddress()) {
            fillPlace(result);
        }
        if (mOption.isOnceLocation()) {
            stopLocation();
        }
        mListener.onLocationChanged(result);
    }

    private void fillPlace(AMapLocation location) {
        Geocoder geocoder = GeocodeSearch.getGeocoder(mContext);
        try {
            List<Address> found = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            if (found != null && !found.isEmpty()) {
                Address address = found.get(0);
                String city = address.getLocality() != null ? address.getLocality() : address.getAdminArea();
                location.setPlace(city, address.getSubLocality(), new RegeocodeAddress(address).getFormatAddress());
            }
        } catch (IOException e) {
            // 查不到地址：只给坐标
        } catch (IllegalArgumentException e) {
            // 坐标超出范围
        }
    }
}
