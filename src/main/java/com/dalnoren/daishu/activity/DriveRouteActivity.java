/*
 * Shows where a store lies relative to the user on an AMap map. onCreate forwards state to the
 * MapView, reads the start point from two Intent doubles and the end point through readEnd.
 * showRoute then labels the store, adds markers, draws a straight line between the two points and
 * fits the camera around them. Without a store position only the labels are filled in; without a
 * user position only the end marker appears.
 */
package com.dalnoren.daishu.activity;

import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.PolylineOptions;
import com.dalnoren.daishu.R;
import com.dalnoren.daishu.bean.RepairStoreBean;
import com.dalnoren.daishu.utils.AllUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 到门店的路线：地图上标出起点（用户位置）和终点（门店），并连线
 * extras：startlat、startlng（double），data（RepairStoreBean 门店）
 */
public class DriveRouteActivity extends BaseActivity {
    /**
     * The MapView must receive onCreate, onResume, onPause and onDestroy from this activity, which
     * the lifecycle overrides below forward.
     */
    private MapView mMapView;
    private AMap aMap;

    // 终点及其名称、地址
    protected LatLng mEnd;
    protected String mEndTitle;
    protected String mEndAddress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_drive_route);
        findViewById(R.id.iv_back_drive_route).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mMapView = (MapView) findViewById(R.id.map_drive_route);
        mMapView.onCreate(savedInstanceState);
        aMap = mMapView.getMap();

        double startLat = getIntent().getDoubleExtra("startlat", 0);
        double startLng = getIntent().getDoubleExtra("startlng", 0);
        // 0,0 表示还没有定位到用户
        LatLng start = (startLat == 0 && startLng == 0) ? null : new LatLng(startLat, startLng);
        // readEnd must run before showRoute, because showRoute reads mEnd, mEndTitle and
        // mEndAddress.
        readEnd();
        showRoute(start);
    }

    /**
     * 读取终点：门店
     */
    protected void readEnd() {
        // Protected so a subclass can take the end point from another source. A missing store
        // leaves all three fields null, which showRoute handles.
        RepairStoreBean store = (RepairStoreBean) getIntent().getSerializableExtra("data");
        if (store != null) {
            mEnd = new LatLng(store.lat, store.lng);
            mEndTitle = store.title;
            mEndAddress = store.address;
        }
    }

    private void showRoute(LatLng start) {
        ((TextView) findViewById(R.id.tv_store_drive_route)).setText(mEndTitle == null ? "" : mEndTitle);
        ((TextView) findViewById(R.id.tv_address_drive_route)).setText(mEndAddress == null ? "" : "地址：" + mEndAddress);
        TextView tvDistance = (TextView) findViewById(R.id.tv_distance_drive_route);
        if (mEnd == null) {
            tvDistance.setText("没有门店位置");
            return;
        }
        // The end point is always in the bounds. The start joins only when it is known, so without
        // a start the bounds hold the end point alone.
        LatLngBounds.Builder builder = new LatLngBounds.Builder().include(mEnd);
        creatMarker(mEnd, mEndTitle == null ? "终点" : mEndTitle, R.mipmap.car_control_car_track_end_address);
        if (start == null) {
            tvDistance.setText("未获取到您的位置");
        } else {
            creatMarker(start, "我的位置", R.mipmap.car_control_car_track_start_address);
            List<LatLng> points = new ArrayList<>();
            points.add(start);
            points.add(mEnd);
            // Draws a straight two-point line, not a road route, 5 wide and blue.
            aMap.addPolyline(new PolylineOptions().addAll(points).width(5).color(Color.BLUE));
            builder.include(start);
            // The result is shown as kilometres to one decimal, so 3.456 prints as 3.5. A NaN from
            // getDistance is shown as 0.0 rather than as the text NaN.
            double distance = AllUtils.getInstance().getDistance(start, mEnd);
            tvDistance.setText(Double.isNaN(distance) ? "距离：0.0公里" : String.format("距离：%.1f公里", distance));
        }
        // 150 is the padding argument newLatLngBounds keeps around the bounds.
        aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), 150));
    }

    private void creatMarker(LatLng point, String title, int res) {
        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.position(point);
        markerOptions.title(title).snippet("");
        // Decodes the drawable into a fresh bitmap for each marker.
        markerOptions.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), res)));
        aMap.addMarker(markerOptions);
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
