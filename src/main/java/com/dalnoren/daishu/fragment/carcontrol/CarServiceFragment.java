/*
 * Shows a car's position and the user's own position on an AMap map, with service buttons that
 * open car-related screens. initRootView builds the map, makes this fragment the map's location
 * source and sets the reverse-geocode listener. initData then styles the user's location dot,
 * registers a push-broadcast receiver and asks the server for the car state. The server response
 * fills the plate number, logo, fence distance, repair-mode flag and GPS string; the GPS string
 * becomes a map marker and an address line. Location fixes and pushed notifications then refresh
 * the car marker and the distance text through the shared fields mUserLatLng and mCarLatLng.
 */
package com.dalnoren.daishu.fragment.carcontrol;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.CoordinateConverter;
import com.amap.api.location.DPoint;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.dalnoren.daishu.New.Activity.CarManager.InstructionsActivity;
import com.dalnoren.daishu.R;
import com.dalnoren.daishu.activity.ControlCar.BorrowCarActivity;
import com.dalnoren.daishu.activity.ControlCar.CarMessageActivity;
import com.dalnoren.daishu.activity.ControlCar.CarRailActivity;
import com.dalnoren.daishu.activity.ControlCar.CarTrackActivity;
import com.dalnoren.daishu.activity.ControlCar.ControlCarControlActivity;
import com.dalnoren.daishu.activity.ControlCar.PatternLockActivity;
import com.dalnoren.daishu.activity.ControlCar.RepairCarModeActivity;
import com.dalnoren.daishu.bean.BaseDataBean;
import com.dalnoren.daishu.bean.CarControlNotifyBean;
import com.dalnoren.daishu.data.Global;
import com.dalnoren.daishu.fragment.BaseFragment;
import com.dalnoren.daishu.listener.IBaseDataListener;
import com.dalnoren.daishu.presenter.BaseDataPresenter;
import com.dalnoren.daishu.utils.AllUtils;
import com.dalnoren.daishu.utils.DalnorenBroadcastUtils;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

/*
* 车控服务界面
* */
public class CarServiceFragment extends BaseFragment implements LocationSource,
        AMapLocationListener, GeocodeSearch.OnGeocodeSearchListener {

    public String TAG = "CarServiceFragment";
    private String mTitle = "汽车服务";

    public double currLat;
    public double currLng;

    /**
     * Car position already converted to map coordinates by showCarLoaction; null until a GPS
     * string has been parsed, and cleared again in onDestroy.
     */
    public LatLng mCarLatLng;
    /**
     * Set only from a location fix whose error code is 0, so it stays null until the first good
     * fix.
     */
    private LatLng mUserLatLng;
    /**
     * Province key plus plate number; while it is empty, the fence, history and repair-mode
     * buttons show a toast instead of opening.
     */
    public String mCarNum;
    public String mLogo;
    public String mGps;

    public GeocodeSearch geocodeSearch;
    /**
     * Fence distance string read from the server, passed unchanged to the fence screen.
     */
    public String mDistance;
    /**
     * Repair-mode state, updated both by the server response and by the result returned from the
     * repair-mode screen.
     */
    private boolean mIsRepairModeOpen;

    public MapView mapView;
    private ImageView img_refresh;
    public ImageView mIv_add_topbar_fragment_car_control;
    public ImageView mIv_return_topbar_fragment_car_control;
    public TextView mTv_title_topbar_fragment_car_control;
    public TextView mTv_history_message_service_fragment_car_control;
    public TextView mTv_pattern_lock_service_fragment_car_control;
    public TextView mTv_key_service_fragment_car_control;
    public TextView mTv_car_line_service_fragment_car_control;
    public TextView mTv_car_pen_service_fragment_car_control;
    public TextView mTv_repair_mode_service_fragment_car_control;
    public TextView tv_repair_mode_service_fragment_car_control_shuoming;

    private TextView tv_car_loaction_service_fragment_car_control;
    private TextView tv_car_user_distance_service_fragment_car_control;

    @Override
    public void initTopBar() {
    }

    @Override
    public View initRootView() {
        // Inflated without a parent; the fragment framework attaches the returned view.
        View view = View.inflate(mContext, R.layout.fragment_tab2_service_car_control, null);
        // The cast requires the hosting activity to be a ControlCarControlActivity.
        if (mActivity == null) {mActivity = (ControlCarControlActivity) getActivity();}

        // 获取地图控件引用
        mapView = (MapView) view.findViewById(R.id.map_service_fragment_car_control);
        // MapView must receive onCreate before getMap is used; the later lifecycle calls
        // (onResume, onPause, onSaveInstanceState, onDestroy) are forwarded further down.
        mapView.onCreate(mBundle);
        //刷新按钮
        img_refresh = (ImageView) view.findViewById(R.id.img_refresh);
        img_refresh.setOnClickListener(this);
        //初始化地图
        if (aMap == null){
            // The map object is fetched only once and reused; onDestroy clears it.
            aMap = mapView.getMap();
        }
        //给地图设置定位源
        aMap.setLocationSource(this);
        //显示小蓝点
        aMap.setMyLocationEnabled(true);
        //关闭地图缩放按钮
        aMap.getUiSettings().setZoomControlsEnabled(false);
        //移动到指定的地图大小
        aMap.moveCamera(CameraUpdateFactory.zoomTo(15));
        if (geocodeSearch == null){
            // The geocoder is created only once and is reused for every address lookup of the car
            // position.
            geocodeSearch = new GeocodeSearch(AllUtils.getInstance().mContext);
        }
        //设置逆地理编码监听
        geocodeSearch.setOnGeocodeSearchListener(this);
        //按钮控件
        mTv_history_message_service_fragment_car_control = (TextView) view.findViewById(R.id.tv_history_message_service_fragment_car_control);
        mTv_pattern_lock_service_fragment_car_control = (TextView) view.findViewById(R.id.tv_pattern_lock_service_fragment_car_control);
        mTv_key_service_fragment_car_control = (TextView) view.findViewById(R.id.tv_key_service_fragment_car_control);
        mTv_car_line_service_fragment_car_control = (TextView) view.findViewById(R.id.tv_car_line_service_fragment_car_control);
        mTv_car_pen_service_fragment_car_control = (TextView) view.findViewById(R.id.tv_car_pen_service_fragment_car_control);
        mTv_repair_mode_service_fragment_car_control = (TextView) view.findViewById(R.id.tv_repair_mode_service_fragment_car_control);

        //车辆位置文本
        tv_car_loaction_service_fragment_car_control = (TextView) view.findViewById(R.id.tv_car_loaction_service_fragment_car_control);
        //车辆距离用户的距离
        tv_car_user_distance_service_fragment_car_control = (TextView) view.findViewById(R.id.tv_car_user_distance_service_fragment_car_control);
        //维修说明
        tv_repair_mode_service_fragment_car_control_shuoming = (TextView) view.findViewById(R.id.tv_repair_mode_service_fragment_car_control_shuoming);

        // Every button routes to onClick, which picks the action by view id.
        mTv_history_message_service_fragment_car_control.setOnClickListener(this);
        mTv_pattern_lock_service_fragment_car_control.setOnClickListener(this);
        mTv_key_service_fragment_car_control.setOnClickListener(this);
        mTv_car_line_service_fragment_car_control.setOnClickListener(this);
        mTv_car_pen_service_fragment_car_control.setOnClickListener(this);
        mTv_repair_mode_service_fragment_car_control.setOnClickListener(this);

        tv_repair_mode_service_fragment_car_control_shuoming.setOnClickListener(this);
        return view;
    }

    @Override
    public void initData() {
        // Order matters: showUserLoaction uses aMap, so initRootView must have run first, and the
        // receiver is registered before the first state request.
        showUserLoaction();
        setCarControlTuisongBroadcast();
        getCarState();
    }

    private Map<String, String> mCarStateMap;
    private ControlCarControlActivity mActivity;
    /**
     * Sends an empty parameter map; on failure or error it only logs, so the fields keep whatever
     * the last successful response gave them.
     */
    private void getCarState() {
        Map<String, String> params = new HashMap<>();
        String url = "http://app.example/v1/KulalaCar/getCarSatus";
        new BaseDataPresenter(mContext).loadData(url, params, null, new IBaseDataListener() {
            @Override
            public void onSuccess(BaseDataBean baseDataBean) {
                Log.i(TAG,baseDataBean.toString());
                // The response is treated as a flat string map with keys such as logo, gps, num
                // and prov_key.
                mCarStateMap = (Map<String, String>)baseDataBean.response;
                if (mCarStateMap != null) {parseCarState();}
            }

            @Override
            public void onFailure(BaseDataBean baseDataBean) {
                Log.e(TAG, "失败");
            }

            @Override
            public void onError() {
                Log.e(TAG, "失败错误");
            }
        });
    }

    /**
     * Each field changes only when its key has a non-empty value, so a missing key keeps the old
     * value; m_open is the exception and resets the flag to false.
     */
    private void parseCarState() {

        //设置头像
        if (!TextUtils.isEmpty(mCarStateMap.get("logo"))) {
            mLogo = mCarStateMap.get("logo");
        }

        //更新围栏距离
        if (!TextUtils.isEmpty(mCarStateMap.get("is_fence"))) {
            // The presence of is_fence gates the read, but the value is taken from the distance
            // key.
            mDistance = mCarStateMap.get("distance");
        }

        //设置维修模式
        mIsRepairModeOpen = "1".equals(mCarStateMap.get("m_open"));

        //设置车子位置
        if (!TextUtils.isEmpty(mCarStateMap.get("gps"))) {
            mGps = mCarStateMap.get("gps");
            Log.e("Token", "loaction: "+mGps);
            showCarLoaction(mGps);

            //移动车子和用户到可视范围
            if (mUserLatLng != null && mCarLatLng != null) {
                // Fits both points only if a location fix has already arrived; otherwise the first
                // fix in onLocationChanged does the fitting once the car position is known.
                mapBounds(mUserLatLng, mCarLatLng);
            }
        }

        //设置汽车车牌号
        String num = mCarStateMap.get("num");
        String provkey = mCarStateMap.get("prov_key");
        // Both parts must be non-empty; for example prov_key "X" and num "123" give "X123", and
        // otherwise mCarNum keeps its previous value.
        if (!TextUtils.isEmpty(num) && !TextUtils.isEmpty(provkey)) {
            mCarNum = provkey + num;
        }
    }

    /**
     * Push path: only the gps text of the notification is used, to move the car marker, look up
     * its address and recompute the distance to the user's current position.
     */
    private void refreshCarState(CarControlNotifyBean carControlNotifyBean) {
        String gps = carControlNotifyBean.txt.gps;
        if (!TextUtils.isEmpty(gps)) {
            showCarLoaction(gps);
            getCarAndUserDistance(mUserLatLng, mCarLatLng);
        }
    }



    @Override
    public void onClick(View view) {
        // The fence, history and repair-mode buttons need a plate number; the track, key,
        // pattern-lock and instructions buttons open without that check.
        switch (view.getId()) {
            case R.id.img_refresh:
                // The refresh button repeats the full server request, which redraws the car marker
                // and address.
                getCarState();
                break;
            case R.id.tv_car_line_service_fragment_car_control:
                startCarTrackActivity();
                break;
            case R.id.tv_car_pen_service_fragment_car_control:
                if (TextUtils.isEmpty(mCarNum)) {Global.showToast("没有激活车辆",mActivity);return;}
                startCarRailActivity();
                break;
            case R.id.tv_history_message_service_fragment_car_control:
                if (TextUtils.isEmpty(mCarNum)) {Global.showToast("没有激活车辆",mActivity);return;}
                AllUtils.getInstance().startActivity(mContext, CarMessageActivity.class);
                break;
            case R.id.tv_key_service_fragment_car_control:
                AllUtils.getInstance().startActivity(getActivity(), BorrowCarActivity.class);
                break;
            case R.id.tv_pattern_lock_service_fragment_car_control:
                AllUtils.getInstance().startActivity(mContext, PatternLockActivity.class);
                break;
            case R.id.tv_repair_mode_service_fragment_car_control:
                if (TextUtils.isEmpty(mCarNum)) {Global.showToast("没有激活车辆",mActivity);return;}
                startRepairModeActivity();
                break;

            case R.id.tv_repair_mode_service_fragment_car_control_shuoming:
                startActivity(new Intent(getActivity(),InstructionsActivity.class));
                break;
        }
    }

    private void startCarTrackActivity() {
        Intent intent = new Intent(mActivity, CarTrackActivity.class);
        // The plate extra may still be null here, because the track button has no plate check.
        intent.putExtra("carNum",mCarNum);
        startActivity(intent);
    }
    private void startRepairModeActivity() {
        Intent intent = new Intent(mActivity, RepairCarModeActivity.class);
        // The mode is sent as "1" or "0"; request code 1 also makes the overridden
        // startActivityForResult copy this mode into the host activity.
        intent.putExtra("mode",mIsRepairModeOpen?"1":"0");
        intent.putExtra("carNum",mCarNum);
        intent.putExtra("logo",mLogo);
        Log.e("Token","logo3:                          "+ mLogo);
        startActivityForResult(intent, 1);
    }
    private void startCarRailActivity() {
        if (mActivity == null) {mActivity = (ControlCarControlActivity) getActivity();}
        Intent intent = new Intent(mActivity, CarRailActivity.class);
        intent.putExtra("distance",mDistance);
        intent.putExtra("gps",mGps);
        // Request code 999 is matched in onActivityResult to reload the car state after the fence
        // screen.
        startActivityForResult(intent,999);
    }
    /*
    * 界面返回
    * */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the fence screen (999) reloads the car state. The repair
        // mode screen (1) returns 2 with the new mode.
        if (requestCode == 999 && resultCode == getActivity().RESULT_OK){
            getCarState();
        }
        if (requestCode == 1 && resultCode == 2) {
            // Only the local flag changes here; the next server response can overwrite it through
            // m_open.
            mIsRepairModeOpen = "1".equals(data.getStringExtra("mode"));
        }
    }

    /*
   * 跳转界面
   * */
    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
        // Request code 1 comes only from startRepairModeActivity, so the mode extra of that intent
        // is mirrored into the activity's mRepairMode each time the repair screen opens.
        if (1 == requestCode) {
            String mode = intent.getStringExtra("mode");
            if (mActivity == null) {mActivity = (ControlCarControlActivity) getActivity();}
            mActivity.mRepairMode = mode;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The map view must be resumed and paused together with the fragment to draw and release
        // resources correctly.
        mapView.onResume();
        Log.e("Token", "onResume..............: ");
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
    private boolean fragmentDestroy;
    @Override
    public void onDestroy() {
        super.onDestroy();
        fragmentDestroy = true;
        // The map view is destroyed before the reference is dropped; the location client is
        // destroyed as well.
        mapView.onDestroy();

        if(mapView != null) {mapView = null;}
        if (mlocationClient != null) {
            mlocationClient.onDestroy();
            mlocationClient = null;
        }
        if (aMap != null) {aMap = null;}
        // Resetting the counter makes a recreated fragment zoom and fit the camera again on its
        // first fix.
        first = 0;
        mCarLatLng = null;

        // Removes the receiver registered in initData.
        mBroadcastUtils.unregisterBroadcast();
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Lets the map view store its own state in the same bundle.
        mapView.onSaveInstanceState(outState);
    }

    /**
     * Counts successful fixes up to one, so the camera zoom and bounds fitting happen only once
     * per fragment lifetime.
     */
    private int first = 0;
    public Marker mMarker;
    /**
     * Created in startLoacte and destroyed in deactivate or onDestroy; null means no positioning
     * is running.
     */
    AMapLocationClient mlocationClient;
    AMapLocationClientOption mLocationOption;
    /**
     * Given by the map in activate and cleared in deactivate; while it is null, incoming fixes are
     * ignored.
     */
    LocationSource.OnLocationChangedListener mListener;
    AMap aMap;

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // Fixes are dropped when the map has not activated this source or when the error code is
        // nonzero.
        if (mListener != null && aMapLocation != null) {
            if (aMapLocation != null
                    && aMapLocation.getErrorCode() == 0) {
                mUserLatLng = new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude());
                // Only the first fix is forwarded to the map listener and moves the camera; later
                // fixes just update mUserLatLng and the distance text.
                if (first < 1) {
                    mListener.onLocationChanged(aMapLocation);
                    aMap.moveCamera(CameraUpdateFactory.zoomTo(15));
                    first = first + 1;

                    if (mCarLatLng != null) {
                        //缩放地图，使汽车位置和手机位置都在可视范围内
                        mapBounds(mUserLatLng, mCarLatLng);
                    }
                }

                //计算车和用户的距离
                if (mCarLatLng != null) {
                    // Runs on every good fix, every 3 seconds while positioning runs, once the car
                    // position is known.
                    getCarAndUserDistance(mUserLatLng, mCarLatLng);
                }
            }
        }
    }

    public void getCarAndUserDistance(LatLng mUserLatLng, LatLng mCarLatLng) {
        // The absolute value of the helper's result is cast to float and shown with a "km" suffix.
        float distance = (float) Math.abs(AllUtils.getInstance().getDistance(mUserLatLng, mCarLatLng));
        // A zero distance, such as identical points, leaves the previous text unchanged.
        if (distance > 0) {
            tv_car_user_distance_service_fragment_car_control.setText("汽车距离您的距离： " + distance+"km");
        }
    }

    /**
     * 定位
     *
     * @param onLocationChangedListener
     */
    @Override
    public void activate(LocationSource.OnLocationChangedListener onLocationChangedListener) {
        // Without a network connection the listener is not stored, so no client starts and later
        // fixes are ignored.
        if (!AllUtils.getInstance().isNetworkConnected()) {
            Global.showToast("没有网络无法定位！！！",getActivity());
            return;
        }
        mListener = onLocationChangedListener;
        startLoacte();
    }

    /**
     * Builds and starts a client only when none exists, so repeated calls while positioning runs
     * do nothing.
     */
    public void startLoacte() {
        //初始化定位
        if (mlocationClient == null) {
            mlocationClient = new AMapLocationClient(AllUtils.getInstance().mContext);
            mLocationOption = new AMapLocationClientOption();
            //设置定位回调监听
            mlocationClient.setLocationListener(this);
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            mlocationClient.setLocationOption(mLocationOption);


            // Uses high-accuracy mode when connected and falls back to the device's sensors
            // otherwise.
            if (Global.isNetworkConnected(mContext)){
                mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            }else{
                mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Device_Sensors);
            }

            mLocationOption.setNeedAddress(true);
            mLocationOption.setOnceLocation(false);//设置不只定位一次
            mLocationOption.setWifiActiveScan(true);//设置强制刷新WIFI
            mLocationOption.setMockEnable(false);//设置不允许模拟位置
            //设置定位间隔,单位毫秒
            mLocationOption.setInterval(3000);
            mlocationClient.startLocation();//启动定位
        }
    }

    @Override
    public void deactivate() {
        // Clearing the client lets a later activate build a fresh one through startLoacte.
        mListener = null;
        if (mlocationClient != null) {
            mlocationClient.stopLocation();
            mlocationClient.onDestroy();
        }
        mlocationClient = null;
    }

    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int rCode) {
    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int rCode) {
        // 1000 is the search's success code; on a failed search the result may be null.
        String formatAddress = rCode == 1000 ? regeocodeResult.getRegeocodeAddress().getFormatAddress() : null;
        if (!TextUtils.isEmpty(formatAddress)) {
            tv_car_loaction_service_fragment_car_control.setText("汽车位置:" + formatAddress);
        } else {
            tv_car_loaction_service_fragment_car_control.setText("获取不到汽车位置");
        }
    }

    /**
     * Builds a query for the car position with a 500-meter search radius in AMap coordinates,
     * matching the already converted mCarLatLng; the answer arrives asynchronously in
     * onRegeocodeSearched.
     */
    private void getAddressByLatlng(LatLng carLatlng) {
        //逆地理编码查询条件：查询点、查询范围（米）、坐标系类型

        //声明 LatLonPoint 类对象
        LatLonPoint latLonPoint = new LatLonPoint(carLatlng.latitude, carLatlng.longitude);
        RegeocodeQuery regeocodeQuery = new RegeocodeQuery(latLonPoint, 500, GeocodeSearch.AMAP);
        //异步查询
        geocodeSearch.getFromLocationAsyn(regeocodeQuery);

    }

    /**
     * Builds the smallest box holding both points and moves the camera to show it with 15 pixels
     * of padding; nothing happens after onDestroy has cleared aMap.
     */
    public void mapBounds(final LatLng user, final LatLng car) {
        LatLngBounds bounds = new  LatLngBounds.Builder()
                .include(user)
                .include(car)
                .build();
        if (aMap != null) {aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 15));}
    }

    /**
     * Gives the user's location dot a custom icon; positioning itself starts when the map calls
     * activate.
     */
    private void showUserLoaction() {
        MyLocationStyle myLocationStyle = new MyLocationStyle();//初始化定位蓝点样式类
        myLocationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_LOCATE);//定位一次，且将视角移动到地图中心点
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.mipmap.carcontrol_service_fragment_user_loaction_map));//设置定位蓝点的Icon图
        aMap.setMyLocationStyle(myLocationStyle);
        aMap.setMyLocationEnabled(true);//显示定位蓝点
    }

    /**
     * Expects a comma-separated pair whose first value is latitude and second longitude, for
     * example "30.5,114.3" gives latitude 30.5 and longitude 114.3 before conversion.
     */
    private void showCarLoaction(String loaction) {
        if(!TextUtils.isEmpty(loaction)) {
            String[] split = loaction.split(",");
            Log.e("TAG", loaction.toString());
            DPoint dPoint = new DPoint(Double.parseDouble(split[0]), Double.parseDouble(split[1]));
            CoordinateConverter converter  = new CoordinateConverter(mContext);
            // The raw pair is GPS coordinates, converted here to the map's coordinate system.
            converter.from(CoordinateConverter.CoordType.GPS);
            try {
                converter.coord(dPoint);
                // If conversion throws, the unconverted point is used for the marker.
                dPoint = converter.convert();
            } catch (Exception e) {
                e.printStackTrace();
            }
            mCarLatLng = new LatLng(dPoint.getLatitude(),dPoint.getLongitude());

            // Removing the old marker keeps exactly one car marker on the map.
            if (mMarker != null) {mMarker.remove();}
            MarkerOptions markerOption = new MarkerOptions();
            markerOption.position(mCarLatLng);
            markerOption.title("汽车位置").snippet("");
            markerOption.draggable(false);
            // getResources needs an attached fragment; when detached, mCarLatLng still updates but
            // no marker or address lookup happens.
            if (isAdded()) {
                markerOption.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.carcontrol_service_fragment_car_loaction_map)));
                markerOption.setFlat(true);//设置marker平贴地图效果
                mMarker = aMap.addMarker(markerOption);

                getAddressByLatlng(mCarLatLng);
            }
        }
    }


    public DalnorenBroadcastUtils mBroadcastUtils;
    public void setCarControlTuisongBroadcast() {
        mBroadcastUtils = new DalnorenBroadcastUtils(mContext);
        // Listens for the car control notification action; each received intent is handled by the
        // listener below.
        mBroadcastUtils.receiveBroadcast("car_conrol_notify")
                .setOnReceivebroadcastListener(new DalnorenBroadcastUtils.OnReceiveBroadcastListener() {
            @Override
            public void receiveReturn(Intent intent) {
                if (intent != null) {
                    // The notification text sits in a bundle under the "data" extra, keyed by the
                    // push library's extra key.
                    Bundle bundle = intent.getBundleExtra("data");
                    String notifyStr = bundle.getString("cn.jpush.android.EXTRA");
                    if (!TextUtils.isEmpty(notifyStr)) {
                        parseNotifyJson(notifyStr);
                    }
                }
            }
        });
    }

    private void parseNotifyJson(String notifyStr) {
        Gson gson = new Gson();
        // Gson maps the notification JSON onto CarControlNotifyBean; only its txt.gps value is
        // used afterwards.
        CarControlNotifyBean carControlNotifyBean = gson.fromJson(notifyStr, CarControlNotifyBean.class);
        if (carControlNotifyBean != null) {
            refreshCarState(carControlNotifyBean);
        }
    }
}
