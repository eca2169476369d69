/*
 * Address picker on an AMap map. Each location fix sets mLatLng, drops a marker, centers the
 * camera and starts a reverse geocode. The geocode result fills the address field only while it is
 * empty, so the user can edit it. Confirm returns the address and the coordinates as strings, and
 * the MapView is driven through the activity's lifecycle methods.
 */
package com.dalnoren.daishu.New.Activity.Me;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.dalnoren.daishu.R;
import com.dalnoren.daishu.activity.BaseActivity;
import com.dalnoren.daishu.utils.LocationUtil;
import com.dalnoren.daishu.utils.MyToast;

/**
 * 选择地址：定位到用户当前位置，地址可修改；确定后返回
 * C_FLAG 地址，C_FLAG2 纬度，C_FLAG3 经度（字符串）
 */
public class MapActivity extends BaseActivity implements GeocodeSearch.OnGeocodeSearchListener {
    private MapView mMapView;
    private AMap aMap;
    private EditText mEtAddress;
    /**
     * Stays null until the first location callback; confirm refuses to return before then.
     */
    private LatLng mLatLng;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map_pick);
        findViewById(R.id.iv_back_map_pick).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mEtAddress = (EditText) findViewById(R.id.et_address_map_pick);
        findViewById(R.id.btn_confirm_map_pick).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirm();
            }
        });
        mMapView = (MapView) findViewById(R.id.map_map_pick);
        // MapView must get onCreate with the saved state before getMap is used, and the other
        // lifecycle calls are passed on below.
        mMapView.onCreate(savedInstanceState);
        aMap = mMapView.getMap();

        new LocationUtil(this).initLocationAndStart(true, 1000L, false, null).setAMapLocationChanged(new LocationUtil.AMapLocationChanged() {
            @Override
            public void aMapLocation(AMapLocation location) {
                // Each callback calls showLocation, which adds a new marker and sends a new
                // geocode request.
                showLocation(new LatLng(location.getLatitude(), location.getLongitude()));
            }
        });
    }

    private void showLocation(LatLng latLng) {
        mLatLng = latLng;
        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.position(latLng);
        markerOptions.title("我的位置").snippet("");
        markerOptions.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.carcontrol_service_fragment_user_loaction_map)));
        aMap.addMarker(markerOptions);
        // Bounds around a single point with 150 padding center the camera there; the zoom below
        // then sets the scale to 15.
        aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(new LatLngBounds.Builder().include(latLng).build(), 150));
        aMap.moveCamera(CameraUpdateFactory.zoomTo(15));
        // 查询位置的地址
        GeocodeSearch geocodeSearch = new GeocodeSearch(this);
        geocodeSearch.setOnGeocodeSearchListener(this);
        // Reverse geocode within 500 m, with the coordinates given as AMAP type. The answer
        // arrives later in onRegeocodeSearched.
        geocodeSearch.getFromLocationAsyn(new RegeocodeQuery(new LatLonPoint(latLng.latitude, latLng.longitude), 500f, GeocodeSearch.AMAP));
    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
        // 用户已输入地址时不覆盖
        if (result != null && result.getRegeocodeAddress() != null && TextUtils.isEmpty(mEtAddress.getText())) {
            // getFormatAddress is used only when it is not empty, so a blank answer leaves the
            // field empty for the user.
            String address = result.getRegeocodeAddress().getFormatAddress();
            if (!TextUtils.isEmpty(address)) {
                mEtAddress.setText(address);
            }
        }
    }

    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int rCode) {
    }

    private void confirm() {
        String address = mEtAddress.getText().toString().trim();
        // The location is checked before the address, so the user first sees the wait message
        // while no fix has arrived.
        if (mLatLng == null) {
            MyToast.show(this, "正在定位，请稍候");
            return;
        }
        if (TextUtils.isEmpty(address)) {
            MyToast.show(this, "请输入地址");
            return;
        }
        Intent data = new Intent();
        data.putExtra("C_FLAG", address);
        // The doubles are turned into text by string concatenation, so a latitude of 30.5 is
        // returned as "30.5".
        data.putExtra("C_FLAG2", "" + mLatLng.latitude);
        data.putExtra("C_FLAG3", "" + mLatLng.longitude);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mMapView.onDestroy();
    }
}
