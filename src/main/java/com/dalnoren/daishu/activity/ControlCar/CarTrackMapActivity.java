/*
 * Draws one car track on an AMap map. The points arrive as comma-separated string pairs in the
 * "loaction" extra; each pair is passed through AllUtils' fromGpsToAmap, added to mLatLngList and
 * drawn as a red polyline, with start and end markers on the first and last point. The camera is
 * then framed on those two points. The activity forwards its resume, pause and destroy calls to
 * the MapView.
 */
package com.dalnoren.daishu.activity.ControlCar;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.PolylineOptions;
import com.dalnoren.daishu.R;
import com.dalnoren.daishu.activity.BaseActivity;
import com.dalnoren.daishu.utils.AllUtils;

import java.util.ArrayList;
import java.util.List;

public class CarTrackMapActivity extends BaseActivity {
    @BindView(R.id.iv_return_topbar_fragment_car_control)
    ImageView mIvReturnTopbarFragmentCarControl;
    @BindView(R.id.tv_title_topbar_fragment_car_control)
    TextView mTvTitleTopbarFragmentCarControl;
    @BindView(R.id.iv_add_topbar_fragment_car_control)
    ImageView mIvAddTopbarFragmentCarControl;
    @BindView(R.id.iv_modify_topbar_fragment_car_control)
    TextView mIvModifyTopbarFragmentCarControl;
    @BindView(R.id.iv_mingxi_topbar_fragment_car_control)
    TextView mIvMingxiTopbarFragmentCarControl;
    @BindView(R.id.rl_topbar_manage_fragment_car_control)
    RelativeLayout mRlTopbarManageFragmentCarControl;
    @BindView(R.id.map_car_track_map_activity)
    MapView mMapCarTrackMapActivity;
    /**
     * Filled by initIntent in the order received, and the polyline joins the points in that order.
     */
    public List<LatLng> mLatLngList = new ArrayList<LatLng>();
    public String mTitle = "轨迹详情";
    private AMap aMap;
    /**
     * Set from the first and last parsed point; both must be non-null for showTrack to move the
     * camera.
     */
    private LatLng endLatlng;
    private LatLng startLatlng;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_track_map);
        ButterKnife.bind(this);
        // init must run before initIntent, because markers and the polyline are added to aMap,
        // which stays null until init runs.
        init(savedInstanceState);
        initIntent();
        initTopBar();
    }

    private void initTopBar() {
        mTvTitleTopbarFragmentCarControl.setText(mTitle);
        mIvAddTopbarFragmentCarControl.setVisibility(View.INVISIBLE);
        mIvAddTopbarFragmentCarControl.setVisibility(View.INVISIBLE);
    }

    private void test() {
        List<LatLng> latLngList=new ArrayList<LatLng>();
        latLngList.add(new LatLng(39.999391,116.135972));
        latLngList.add(new LatLng(39.898323,116.057694));
        latLngList.add(new LatLng(39.900430,116.265061));
        latLngList.add(new LatLng(39.955192,116.140092));
        for (int i = 0; i < latLngList.size(); i++) {
            if (i==0){
                startLatlng=latLngList.get(i);
                creatMarker(latLngList.get(i),"起始位置",R.mipmap.car_control_car_track_start_address);
            }
            if (i==latLngList.size()-1){
                endLatlng=latLngList.get(i);
                creatMarker(latLngList.get(i),"终点位置",R.mipmap.car_control_car_track_end_address);
            }
        }



        showTrack(latLngList);

    }

    private void initIntent() {
        Intent intent = getIntent();
        ArrayList<String> loaction = intent.getStringArrayListExtra("loaction");
        if (loaction!=null){
            for (int i = 0; i < loaction.size(); i++) {
                String s = loaction.get(i);
                // Each entry needs at least two comma-separated numbers; a missing part throws
                // ArrayIndexOutOfBoundsException and a non-number throws NumberFormatException,
                // which ends onCreate.
                String[] split = s.split(",");
                LatLng latLng = AllUtils.getInstance().fromGpsToAmap(Double.parseDouble(split[0]), Double.parseDouble(split[1]));
                // With a single point both branches run, so the start and end markers sit on the
                // same spot and the camera bounds cover just that point.
                if (i==0){
                    startLatlng=latLng;
                    creatMarker(latLng,"起始位置",R.mipmap.car_control_car_track_start_address);
                }
                if (i==loaction.size()-1){
                    endLatlng=latLng;
                    creatMarker(latLng,"终点位置",R.mipmap.car_control_car_track_end_address);
                }
                mLatLngList.add(latLng);
            }
            if (mLatLngList!=null){
                showTrack(mLatLngList);
            }
        }
    }

    private void init(Bundle savedInstanceState) {
        // The MapView gets its onCreate with the saved state before getMap is used.
        mMapCarTrackMapActivity.onCreate(savedInstanceState);
        if (aMap == null) {
            aMap = mMapCarTrackMapActivity.getMap();
        }

    }
    public void mapBounds(LatLng startLatlng, LatLng endLatlng) {
        // Only the first and last points go into the bounds; the points between them are not used
        // to frame the camera. The 150 is padding around the bounds.
        LatLngBounds bounds = new LatLngBounds.Builder().include(startLatlng).include(endLatlng).build();
        aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 150));
    }
    //显示行驶轨迹
    private void showTrack(List<LatLng> points) {
        // With no points, start and end stay null, so the camera is not moved.
        aMap.addPolyline(new PolylineOptions().
                addAll(points).width(5).color(Color.RED)
                .useGradient(true));
        if (startLatlng != null && endLatlng != null) {
            mapBounds(startLatlng, endLatlng);
        }

    }
    public void creatMarker(LatLng point, String title, int res) {
        MarkerOptions markerOption = new MarkerOptions();
        markerOption.position(point);//图钉位置
        markerOption.title("tile").snippet("");
        markerOption.draggable(false);//图标是否拖拽
        // The marker icon is decoded from the resource id res each time a marker is created.
        markerOption.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), res)));//图标
        markerOption.setFlat(true);//贴地显示
        aMap.addMarker(markerOption);
    }
    @Override
    public void onResume() {
        super.onResume();
        // Forwarded so the map resumes, pauses and is released together with the activity.
        mMapCarTrackMapActivity.onResume();
    }
    @Override
    public void onPause() {
        super.onPause();
        mMapCarTrackMapActivity.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mMapCarTrackMapActivity.onDestroy();
    }



    @OnClick({R.id.iv_return_topbar_fragment_car_control, R.id.rl_topbar_manage_fragment_car_control})
    public void onViewClicked(View view) {
        // The top bar layout is bound to this handler too, but only the return icon acts, by
        // closing the screen.
        if (view.getId() == R.id.iv_return_topbar_fragment_car_control) {
            finish();
        }
    }
}
