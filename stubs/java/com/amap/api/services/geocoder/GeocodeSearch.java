package com.amap.api.services.geocoder;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the AMap search SDK's GeocodeSearch: the real one asks the maker's servers, which
 * are not here, so this hands on to android.location.Geocoder (one per application, see
 * getGeocoder). The lookup runs when asked; the answer reaches the OnGeocodeSearchListener later
 * on the main looper, with rCode 1000 when something was found and 1900 otherwise (then a
 * RegeocodeResult holds an empty address and a GeocodeResult an empty list).
 */
public class GeocodeSearch {

    /** Coordinate type of a RegeocodeQuery: the map's own (GCJ-02) frame. */
    public static final String AMAP = "autonavi";

    private static final int CODE_SUCCESS = 1000;
    private static final int CODE_NOT_FOUND = 1900;

    private static Geocoder sGeocoder;
    private static Context sGeocoderContext;

    private final Geocoder mGeocoder;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private OnGeocodeSearchListener mListener;

    public interface OnGeocodeSearchListener {

        void onRegeocodeSearched(RegeocodeResult result, int rCode);

        void onGeocodeSearched(GeocodeResult result, int rCode);
    }

    public GeocodeSearch(Context context) {
        mGeocoder = getGeocoder(context);
    }

    /**
     * The Geocoder every lookup of this application goes through (GeocodeSearch and
     * AMapLocationClient); a test gives it its answers (Robolectric: shadowOf(geocoder)).
     */
    public static synchronized Geocoder getGeocoder(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (sGeocoder == null || sGeocoderContext != app) {
            sGeocoder = new Geocoder(app);
            sGeocoderContext = app;
        }
        return sGeocoder;
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        mListener = listener;
    }

    /** Point -> address. */
    public void getFromLocationAsyn(RegeocodeQuery query) {
        LatLonPoint point = query.getPoint();
        List<Address> found = null;
        try {
            // The lookup blocks the calling thread here, while the AMap search runs it in the
            // background; only the listener call is put off to the main looper.
            found = mGeocoder.getFromLocation(point.getLatitude(), point.getLongitude(), 1);
        } catch (IOException e) {
            // 查询失败
        } catch (IllegalArgumentException e) {
            // 坐标超出范围
        }
        final boolean ok = found != null && !found.isEmpty();
        final RegeocodeResult result = new RegeocodeResult(new RegeocodeAddress(ok ? found.get(0) : null));
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onRegeocodeSearched(result, ok ? CODE_SUCCESS : CODE_NOT_FOUND);
                }
            }
        });
    }

    /** Name -> places. */
    public void getFromLocationNameAsyn(GeocodeQuery query) {
        String text = query.getSearchText();
        if (Build.VERSION.SDK_INT >= 33) {
            mGeocoder.getFromLocationName(text, 5, new Geocoder.GeocodeListener() {
                @Override
                public void onGeocode(List<Address> addresses) {
                    postGeocodeResult(addresses);
                }

                @Override
                public void onError(String errorMessage) {
                    postGeocodeResult(null);
                }
            });
        } else {
            List<Address> found = null;
            try {
                // Before API 33 the name lookup also blocks the calling thread, unlike the AMap
                // search.
                found = mGeocoder.getFromLocationName(text, 5);
            } catch (IOException e) {
                // 查询失败
            }
            postGeocodeResult(found);
        }
    }

    private void postGeocodeResult(List<Address> found) {
        final List<GeocodeAddress> places = new ArrayList<GeocodeAddress>();
        if (found != null) {
            for (Address address : found) {
                if (address.hasLatitude() && address.hasLongitude()) {
                    places.add(new GeocodeAddress(new LatLonPoint(address.getLatitude(), address.getLongitude())));
                }
            }
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onGeocodeSearched(new GeocodeResult(places), places.isEmpty() ? CODE_NOT_FOUND : CODE_SUCCESS);
                }
            }
        });
    }
}
