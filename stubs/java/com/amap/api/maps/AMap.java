package com.amap.api.maps;

import android.location.Location;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Stand-in for the AMap map SDK's AMap (the map of a MapView), as plain state: the markers and
 * lines added, the camera (target and zoom; a bounds move targets the box's centre) and the
 * my-location layer. Switching that layer on with a LocationSource set calls its activate; the
 * positions it hands back are kept (getMyLocation), and with the LOCATION_TYPE_LOCATE style the
 * first one becomes the camera target. Switching it off calls deactivate.
 */
public class AMap {

    private final List<Marker> mMarkers = new ArrayList<Marker>();
    private final List<PolylineOptions> mPolylines = new ArrayList<PolylineOptions>();
    private final UiSettings mUiSettings = new UiSettings();
    private LatLng mCameraTarget;
    private float mCameraZoom = 10;
    private MyLocationStyle mMyLocationStyle;
    private LocationSource mLocationSource;
    private boolean mMyLocationEnabled;
    private boolean mLocationActive;
    private Location mMyLocation;

    private final LocationSource.OnLocationChangedListener mOnLocationChanged = new LocationSource.OnLocationChangedListener() {
        @Override
        public void onLocationChanged(Location location) {
            boolean first = mMyLocation == null;
            mMyLocation = location;
            if (first && mMyLocationStyle != null
                    && mMyLocationStyle.getMyLocationType() == MyLocationStyle.LOCATION_TYPE_LOCATE) {
                mCameraTarget = new LatLng(location.getLatitude(), location.getLongitude());
            }
        }
    };

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options);
        mMarkers.add(marker);
        return marker;
    }

    /**
     * Returns nothing here; the real addPolyline returns the Polyline it draws.
     */
    public void addPolyline(PolylineOptions options) {
        mPolylines.add(options);
    }

    public void moveCamera(CameraUpdate update) {
        // Only the target moves, to the box's centre, and the zoom is kept; the real map also
        // chooses a zoom that fits the box.
        if (update.bounds != null) {
            mCameraTarget = new LatLng((update.bounds.southwest.latitude + update.bounds.northeast.latitude) / 2,
                    (update.bounds.southwest.longitude + update.bounds.northeast.longitude) / 2);
        }
        if (!Float.isNaN(update.zoom)) {
            mCameraZoom = update.zoom;
        }
    }

    public UiSettings getUiSettings() {
        return mUiSettings;
    }

    public void setMyLocationStyle(MyLocationStyle style) {
        mMyLocationStyle = style;
    }

    public void setLocationSource(LocationSource source) {
        if (mLocationActive) {
            mLocationActive = false;
            mLocationSource.deactivate();
        }
        mLocationSource = source;
        updateLocationLayer();
    }

    public void setMyLocationEnabled(boolean enabled) {
        mMyLocationEnabled = enabled;
        updateLocationLayer();
    }

    private void updateLocationLayer() {
        boolean on = mMyLocationEnabled && mLocationSource != null;
        if (on && !mLocationActive) {
            mLocationActive = true;
            mLocationSource.activate(mOnLocationChanged);
        } else if (!on && mLocationActive) {
            mLocationActive = false;
            mLocationSource.deactivate();
        }
    }

    /** The markers on the map (added and not removed). */
    public List<Marker> getMapScreenMarkers() {
        // The camera is not consulted: the real method returns the markers in the visible area,
        // this one every marker not removed.
        for (Iterator<Marker> it = mMarkers.iterator(); it.hasNext(); ) {
            if (it.next().isRemoved()) {
                it.remove();
            }
        }
        return new ArrayList<Marker>(mMarkers);
    }

    public List<PolylineOptions> getPolylines() {
        return new ArrayList<PolylineOptions>(mPolylines);
    }

    public LatLng getCameraTarget() {
        return mCameraTarget;
    }

    public float getCameraZoom() {
        return mCameraZoom;
    }

    public MyLocationStyle getMyLocationStyle() {
        return mMyLocationStyle;
    }

    public boolean isMyLocationEnabled() {
        return mMyLocationEnabled;
    }

    /** The last position the location source handed to the map, or null. */
    public Location getMyLocation() {
        return mMyLocation;
    }
}
