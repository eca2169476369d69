/*
 * Shows the user's position and the car's position on an AMap map, with the car's address and the
 * distance between them. onCreate calls initRootView, which sets up the map, geocoder and click
 * targets, then initData. initData turns on the my-location layer, draws the car from the saved
 * "car_control_car_loaction" string if present, and listens for "car_conrol_notify" broadcasts
 * whose JSON gps field moves the car. Because this class is the map's LocationSource, the map
 * calls activate, which starts a continuous location client. Each good fix updates the user point
 * and, once a car point exists, fits both on screen and refreshes the distance. Placing the car
 * starts an asynchronous reverse geocode whose callback fills the address line.
 */
package com.dalnoren.daishu.activity.ControlCar;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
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
import com.dalnoren.daishu.R;
import com.dalnoren.daishu.bean.CarControlNotifyBean;
import com.dalnoren.daishu.data.Global;
import com.dalnoren.daishu.utils.AllUtils;
import com.dalnoren.daishu.utils.DalnorenBroadcastUtils;
import com.dalnoren.daishu.utils.SpUtils;
import com.google.gson.Gson;

public class LoactionActivity extends Activity implements LocationSource, AMapLocationListener, GeocodeSearch.OnGeocodeSearchListener, View.OnClickListener {
    public String TAG = "CarServiceFragment";
    private String mTitle = "汽车服务";
    public ImageView mIv_return_topbar_fragment_car_control;
    public TextView mTv_title_topbar_fragment_car_control;
    public ImageView mIv_add_topbar_fragment_car_control;
    public TextView mTv_history_message_service_fragment_car_control;
    public TextView mTv_pattern_lock_service_fragment_car_control;
    public TextView mTv_key_service_fragment_car_control;
    public TextView mTv_car_line_service_fragment_car_control;
    public TextView mTv_car_pen_service_fragment_car_control;
    private TextView tv_car_loaction_service_fragment_car_control;
    private TextView tv_car_user_distance_service_fragment_car_control;
    /**
     * Null until the first successful location fix arrives in onLocationChanged.
     */
    private LatLng mUserLatLng;

    public DalnorenBroadcastUtils mBroadcastUtils;
    /**
     * Set only by showCarLoaction; null until then, which onLocationChanged checks before fitting
     * bounds.
     */
    public LatLng mCarLatLng;
    public MapView mapView;
    public GeocodeSearch geocodeSearch;
    /**
     * The single car marker; each new car position removes it and adds a replacement.
     */
    public Marker mMarker;
    /**
     * True until the first good fix, so the zoom in onLocationChanged runs only once.
     */
    private boolean first = true;

    /**
     * Set in onDestroy and polled by the loop in test so its thread stops.
     */
    private boolean fragmentDestroy;
    public double currLat;
    public double currLng;
    /**
     * 地图对象
     */
    AMap aMap;
    /**
     * Non-null only between activate and deactivate; onLocationChanged forwards fixes to the map
     * only while it is set.
     */
    LocationSource.OnLocationChangedListener mListener;

    /**
     * 定位bean
     */
    AMapLocationClient mlocationClient;
    AMapLocationClientOption mLocationOption;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_tab2_service_car_control);
        initRootView(savedInstanceState);
    }




    public void initData() {
        // Expects a "latitude,longitude" string; the empty default means no car marker is drawn.
        String carLoaction = SpUtils.getString(LoactionActivity.this,
                "car_control_car_loaction", "");

        // Runs after the map and text views are set up in initRootView; the broadcast is
        // registered last so pushed updates find the map and geocoder ready.
        showUserLoaction();
        if (!TextUtils.isEmpty(carLoaction)) {
            showCarLoaction(carLoaction);
        }

        setCarControlTuisongBroadcast();
    }

    public void test() {
        // Background loop: up to 100 times, every 2 seconds, it posts a made-up car position to
        // the UI thread, moving longitude by one degree per step. For example, step 3 gives
        // "34.341568,105.940174".
        new Thread() {
            @Override
            public void run() {
                // Cleared at the start so a flag left over from an earlier destroy does not end
                // this new run at once.
                fragmentDestroy = false;
                for (int i = 0; i < 100; i++) {
                    Log.e(TAG, "showCarLoaction:3333333333333333333 " + fragmentDestroy);
                    SystemClock.sleep(2000);
                    if (fragmentDestroy) {
                        break;
                    }
                    // Copies the changing loop counter into a local the Runnable can capture,
                    // since Java only lets inner classes use effectively final locals.
                    int offset = i;
                    // Posting to a view runs the update on the UI thread, where the map and text
                    // views must be touched.
                    mTv_car_pen_service_fragment_car_control.post(new Runnable() {
                        @Override
                        public void run() {
                            Log.e(TAG, "showCarLoaction:222222222222222 ");
                            String carLoaction = 34.341568 + "," + (108.940174 - offset);//测试
                            showCarLoaction(carLoaction);
                            getCarAndUserDistance(mUserLatLng, mUserLatLng);
                        }
                    });
                }

            }
        }.start();
    }

    /**
     * 显示汽车位置，参数格式为“纬度,经度”
     *
     * @param carLoaction
     */
    private void showCarLoaction(String carLoaction) {
        Log.e(TAG, "showCarLoaction:1111111111111 ");
        if (!TextUtils.isEmpty(carLoaction)) {
            // The first part is read as latitude and the second as longitude; a string without a
            // comma throws ArrayIndexOutOfBoundsException and a non-numeric part throws
            // NumberFormatException.
            String[] arry = carLoaction.split(",");
            mCarLatLng = new LatLng(Double.parseDouble(arry[0]), Double.parseDouble(arry[1]));
            // Removing the old marker first keeps exactly one car marker on the map.
            if (mMarker != null) {
                mMarker.remove();
            }
            //在地图上指定位置加个Icon
            // 1.构建层叠样式选项
            MarkerOptions markerOptions = new MarkerOptions();
            // 2.设置层叠的经纬度坐标
            markerOptions.position(mCarLatLng);
            // 3.添加层叠的文本描述
            markerOptions.title("汽车位置").snippet("");
            // 4.设置不可拖拽
            markerOptions.draggable(false);
            // 5.设置Icon图片
            markerOptions.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(this
                    .getResources(), R.mipmap.carcontrol_service_fragment_car_loaction_map)));
            // 6.设置是否可平铺，即Marker是否会跟随地图的旋转而旋转角度。
            markerOptions.setFlat(true);//真为平，假为不平
            // aMap comes from initRootView; the marker is kept so the next call can remove it. The
            // address lookup that follows is asynchronous, so the address text changes later in
            // onRegeocodeSearched.
            mMarker = aMap.addMarker(markerOptions);

            //根据经纬度获取地址
            getAddressByLatlng(mCarLatLng);
            Log.e(TAG, "showCarLoaction: " + markerOptions);
        }
    }

    //显示用户所在位置
    private void showUserLoaction() {
        //初始化定位
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        //每2秒定位一次
        myLocationStyle.interval(2000);
        myLocationStyle.myLocationType(0);
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.mipmap.carcontrol_service_fragment_user_loaction_map));//设置小圆点的图标

        // The style is applied before enabling the layer; the fixes that move the dot come from
        // this class as the map's LocationSource, not from the map itself.
        aMap.setMyLocationStyle(myLocationStyle);
        aMap.setMyLocationEnabled(true);//开启定位位置
    }


    public void initRootView(Bundle savedInstanceState) {
        Log.e(TAG, "mapView:                          " + mapView);
        Log.e(TAG, "aMap:                          " + aMap);
        // mapView.onCreate must get the saved state before getMap and before the lifecycle calls
        // forwarded in onResume, onPause, onSaveInstanceState and onDestroy.
        mapView = (MapView) findViewById(R.id.map_service_fragment_car_control);
        mapView.onCreate(savedInstanceState);

        // The null check keeps the map, location source and geocoder setup to one pass per
        // instance.
        if (aMap == null) {
            aMap = mapView.getMap();
            Log.e(TAG, "aMap............: " + aMap);
            // Registering this class as location source makes the map call activate and deactivate
            // here to start and stop locating.
            aMap.setLocationSource(this);
            aMap.setMyLocationEnabled(true);
            aMap.moveCamera(CameraUpdateFactory.zoomTo(15));//设置默认地图大小缩放

            if (geocodeSearch == null) {
                // The geocoder is built on the context held by AllUtils rather than on this
                // activity.
                geocodeSearch = new GeocodeSearch(AllUtils.getInstance().mContext);
            }
            geocodeSearch.setOnGeocodeSearchListener(this);
        }

        mTv_history_message_service_fragment_car_control = (TextView) findViewById(R.id.tv_history_message_service_fragment_car_control);
        mTv_pattern_lock_service_fragment_car_control = (TextView) findViewById(R.id.tv_pattern_lock_service_fragment_car_control);
        mTv_key_service_fragment_car_control = (TextView) findViewById(R.id.tv_key_service_fragment_car_control);
        mTv_car_line_service_fragment_car_control = (TextView) findViewById(R.id.tv_car_line_service_fragment_car_control);
        mTv_car_pen_service_fragment_car_control = (TextView) findViewById(R.id.tv_car_pen_service_fragment_car_control);
        tv_car_loaction_service_fragment_car_control = (TextView) findViewById(R.id.tv_car_loaction_service_fragment_car_control);
        tv_car_user_distance_service_fragment_car_control = (TextView) findViewById(R.id.tv_car_user_distance_service_fragment_car_control);

        mTv_history_message_service_fragment_car_control.setOnClickListener(this);
        mTv_pattern_lock_service_fragment_car_control.setOnClickListener(this);
        mTv_key_service_fragment_car_control.setOnClickListener(this);
        mTv_car_line_service_fragment_car_control.setOnClickListener(this);
        mTv_car_pen_service_fragment_car_control.setOnClickListener(this);


        // initData comes last because it uses aMap, the geocoder and the text views found above.
        initData();
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        }
    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
        // 1000 is the search SDK's success code; a failed search may bring no result at all.
        String address = rCode == 1000 && result != null && result.getRegeocodeAddress() != null
                ? result.getRegeocodeAddress().getFormatAddress() : null;
        // An empty formatted address, or none, shows the "not available" text instead.
        if (!TextUtils.isEmpty(address)) {
            tv_car_loaction_service_fragment_car_control.setText("汽车位置:" + address);
        } else {
            tv_car_loaction_service_fragment_car_control.setText("获取不到汽车位置");
        }
    }

    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int rCode) {

    }

    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Setting the flag before teardown lets the test thread stop at its next check, at most
        // one 2-second sleep later.
        fragmentDestroy = true;
        mapView.onDestroy();
        // The client can be null if activate returned early without a network or deactivate
        // already ran.
        if (null != mlocationClient) {
            mlocationClient.onDestroy();
        }
        Log.e(TAG, "onDestroy:  aMap: " + aMap + "  mapView： " + mapView);
        mBroadcastUtils.unregisterBroadcast();

    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // A fix is dropped unless the map currently holds a listener and the location reports
        // error code 0.
        if (mListener != null && aMapLocation != null) {
            if (aMapLocation != null
                    && aMapLocation.getErrorCode() == 0) {
                mListener.onLocationChanged(aMapLocation);// 显示系统小蓝点
                mUserLatLng = new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude());
                // The first good fix zooms to level 15 once; later fixes leave the zoom to
                // mapBounds or the user.
                if (first) {
                    aMap.moveCamera(CameraUpdateFactory.zoomTo(15));//设置默认地图大小缩放
                    first = false;
                }
                // Without a car point there is nothing to frame or measure, so only the user dot
                // moves.
                if (mCarLatLng != null) {
                    mapBounds(mUserLatLng, mCarLatLng);
                    getCarAndUserDistance(mUserLatLng, mCarLatLng);
                }
            }
        }
    }

    @Override
    public void activate(OnLocationChangedListener onLocationChangedListener) {
        // With no network this returns without keeping the listener or starting the client, so no
        // fixes reach the map until it calls activate again.
        if (!AllUtils.getInstance().isNetworkConnected()) {
            return;
        }
        mListener = onLocationChangedListener;
        startLoacte();
    }

    public void startLoacte() {
        // Only one client is ever built; while one exists, a repeated call starts nothing new.
        if (mlocationClient == null) {
            Log.e(TAG, "activate......null......: " + mlocationClient);
            mlocationClient = new AMapLocationClient(AllUtils.getInstance().mContext);
            mLocationOption = new AMapLocationClientOption();
            //设置定位回调监听
            mlocationClient.setLocationListener(this);
            //设置为高精度定位模式
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            //设置定位参数
            mlocationClient.setLocationOption(mLocationOption);
            // Chooses high-accuracy mode with a network and device-sensor mode without one.
            if (Global.isNetworkConnected(this)) {
                mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy); //高精度定位模式
            } else {
                mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Device_Sensors);
            }
            mLocationOption.setNeedAddress(true);//设置返回地址信息
            mLocationOption.setOnceLocation(false);//连续定位
            mLocationOption.setWifiActiveScan(true);//强制刷新WIFI
            mLocationOption.setMockEnable(false);//不允许模拟位置
            mLocationOption.setInterval(2000);//设置定位间隔

            //启动定位
            mlocationClient.startLocation();
        }
    }

    @Override
    public void deactivate() {
        // Clearing the listener and nulling the client lets a later activate build a fresh client
        // through startLoacte.
        mListener = null;
        if (mlocationClient != null) {
            mlocationClient.stopLocation();
            mlocationClient.onDestroy();
        }
        mlocationClient = null;
    }

    /**
     * Starts an asynchronous reverse geocode of the car point with a 500 radius in AMap
     * coordinates. The result arrives in onRegeocodeSearched, registered on the geocoder in
     * initRootView.
     */
    private void getAddressByLatlng(LatLng carLatLng) {
        //坐标点获取地址名称的点
        LatLonPoint latLonPoint = new LatLonPoint(carLatLng.latitude, carLatLng.longitude);
        //逆地理编码查询条件：逆地理编码查询的地理坐标点、查询范围、坐标系类型。
        RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 500f, GeocodeSearch.AMAP);
        //异步查询
        geocodeSearch.getFromLocationAsyn(query);
    }


    public void getCarAndUserDistance(LatLng mUserLatLng, LatLng mCarLatLng) {
        // The distance from AllUtils is made non-negative and narrowed to float, then shown with a
        // "km" suffix.
        float distance = (float) Math.abs(AllUtils.getInstance().getDistance(mUserLatLng, mCarLatLng));
        // A zero distance, as when both points are equal, leaves the previous text in place.
        if (distance > 0) {
            tv_car_user_distance_service_fragment_car_control.setText("汽车距离您的距离： " + distance + "km");
        }
    }

    public void mapBounds(LatLng mUserLatLng, LatLng mCarLatLng) {
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        // The bounds enclose exactly the two points, and the camera moves at once, with 150 pixels
        // of padding on each side so both markers stay clear of the edges.
        LatLngBounds mLatLngBounds = builder.include(mUserLatLng).include(mCarLatLng).build();
        aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(mLatLngBounds, 150));
    }

    public void setCarControlTuisongBroadcast() {
        mBroadcastUtils = new DalnorenBroadcastUtils(this);
        // The action string must match the sender's exactly as written here.
        mBroadcastUtils.receiveBroadcast("car_conrol_notify")
                .setOnReceivebroadcastListener(new DalnorenBroadcastUtils.OnReceiveBroadcastListener() {
                    @Override
                    public void receiveReturn(Intent data) {
                        // The push payload is read from the "data" bundle extra under the key
                        // "cn.jpush.android.EXTRA", and an empty message is ignored.
                        if (data != null) {
                            //拿到推送的数据
                            Bundle bundle = data.getBundleExtra("data");
                            String message = bundle.getString("cn.jpush.android.EXTRA");
                            if (!TextUtils.isEmpty(message)) {
                                parseNotifyJson(message);
                            }
                        }
                    }
                });
    }

    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        // Forwarding the save lets mapView restore its state when onCreate passes the bundle back
        // in.
        mapView.onSaveInstanceState(savedInstanceState);
    }

    private void parseNotifyJson(String jsonNotify) {
        Gson gson = new Gson();
        // Gson maps the JSON onto CarControlNotifyBean; malformed JSON throws, since nothing here
        // catches it.
        CarControlNotifyBean carControlNotifyBean = gson.fromJson(jsonNotify, CarControlNotifyBean.class);
        refreshCarState(carControlNotifyBean);
    }

    private void refreshCarState(CarControlNotifyBean carControlNotifyBean) {
        // The gps field must be a "latitude,longitude" string in the format showCarLoaction
        // parses.
        String gps = carControlNotifyBean.txt.gps;
        if(!TextUtils.isEmpty(gps)){
            showCarLoaction(gps);
            // Runs after showCarLoaction because that call sets mCarLatLng. The camera is not
            // refitted here; that waits for the next location fix.
            getCarAndUserDistance(mUserLatLng,mCarLatLng);
        }
    }
}
