package com.amap.api.services.geocoder;

/**
 * Stand-in for the AMap search SDK's GeocodeQuery: a place name to find, within a city.
 */
public class GeocodeQuery {

    private final String mLocationName;
    private final String mCity;

    public GeocodeQuery(String locationName, String city) {
        mLocationName = locationName == null ? "" : locationName;
        mCity = city;
    }

    /** The text to look up: the name, preceded by the city when the name does not hold it. */
    String getSearchText() {
        // The AMap query uses the city to limit where it searches; here the city is only put in
        // front of the name text.
        if (mCity == null || mCity.length() == 0 || mLocationName.contains(mCity)) {
            return mLocationName;
        }
        return mCity + mLocationName;
    }
}
