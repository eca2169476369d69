package com.amap.api.location;

import android.location.Location;

/**
 * Stand-in for the AMap location SDK's AMapLocation: an android Location plus an error code
 * (0 = a good position) and the city, district and address found for it ("" when unknown).
 */
public class AMapLocation extends Location {

    private int mErrorCode;
    private String mCity = "";
    private String mDistrict = "";
    private String mAddress = "";

    public AMapLocation(Location location) {
        super(location);
    }

    public AMapLocation(String provider) {
        super(provider);
    }

    public int getErrorCode() {
        return mErrorCode;
    }

    void setErrorCode(int errorCode) {
        mErrorCode = errorCode;
    }

    public String getCity() {
        return mCity;
    }

    public String getDistrict() {
        return mDistrict;
    }

    public String getAddress() {
        return mAddress;
    }

    void setPlace(String city, String district, String address) {
        mCity = city == null ? "" : city;
        mDistrict = district == null ? "" : district;
        mAddress = address == null ? "" : address;
    }
}
