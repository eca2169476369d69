/*
 * Shows a city-scoped list of car shop categories under a single banner image. It posts the chosen
 * city to a server endpoint and renders the parsed list through an adapter. The city and
 * coordinates arrive as string intent extras. Picking a new city on the location screen geocodes
 * it asynchronously into currLat/currLng and requests the list again. The fields datas, adapter
 * and area are shared by the request callbacks, the refresh handler and the click handlers, so an
 * item click reads whatever list the last response installed. Item clicks open either a car list
 * or a web page, passing the current coordinates as strings.
 */
package com.dalnoren.daishu.New.Activity.ShopCar;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.Frame.adapter.IAdapterListener;
import com.Frame.uitl.GsonUtils;
import com.Frame.uitl.UrlConstant;
import com.Frame.view.MyScrollView;
import com.Http.DataCallBack;
import com.Http.OkHttpManager;
import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.dalnoren.daishu.AddressUtil.LocationActivity;
import com.dalnoren.daishu.New.Adapter.CarShop.ShopCarMainAdapter;
import com.dalnoren.daishu.New.Bean.New.ShopCar.ShopMainInfo;
import com.dalnoren.daishu.R;
import com.dalnoren.daishu.utils.ComUtil;
import com.dalnoren.daishu.utils.HyUtil;
import com.dalnoren.daishu.utils.MyToast;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Acts as its own listener for refresh, load-more, adapter item clicks, view clicks and geocode
 * results. Load-more is switched off in initView, and no load-more listener is registered there.
 */
public class ShopCarMainActivity extends AppCompatActivity implements OnRefreshListener, OnLoadmoreListener, IAdapterListener, View.OnClickListener,GeocodeSearch.OnGeocodeSearchListener {
    private Context context;
    private MyScrollView myScrollView;
    private LinearLayout lly_back;
    private TextView txt_area;
    private ImageView img_search;

    private SmartRefreshLayout refreshLayout;
    private LinearLayout lly_nodata;
    private ListView list;

    private OkHttpManager okHttpManager;
    private int width;

    private ShopCarMainAdapter adapter;
    private ArrayList<ShopMainInfo> datas = new ArrayList<>();

    private Gson gson;
    /**
     * Stays empty until a city extra or a picked city sets it, and is sent as the city parameter
     * of every list request, even when empty.
     */
    private String area = "";
    private ImageView img_chat;
    /**
     * Both coordinates stay at 0.0 when no extras are given and no geocode succeeds, and are then
     * forwarded to other screens as the string "0.0".
     */
    private double currLat;//用户所在的路段的纬度
    private double currLng;//用户所在的路段的经度
    /**
     * A new instance is created on each city change in CitytoLat.
     */
    GeocodeSearch geocoderSearch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_shopcarmain);
        if (getIntent() != null && getIntent().getStringExtra("city") != null) {
            area = (getIntent().getStringExtra("city"));
        }
        // Both coordinate extras must be present together. Each is parsed with Double.parseDouble,
        // which throws NumberFormatException on a non-numeric string.
        if (getIntent() != null && getIntent().getStringExtra("longtitude") != null&&getIntent().getStringExtra("latitude") != null) {
            currLng = Double.parseDouble(getIntent().getStringExtra("longtitude"));
            currLat = Double.parseDouble(getIntent().getStringExtra("latitude"));
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //Activity全屏显示，但状态栏不会被隐藏覆盖，状态栏依然可见，Activity顶端布局部分会被状态遮住
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            //设置状态栏颜色
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
        myScrollView = (MyScrollView) findViewById(R.id.myscroll);
        context = this;
        width = context.getResources().getDisplayMetrics().widthPixels;
        myScrollView.getLayoutParams().width = width;
        // The integer division runs before the multiply, so a 1080 px width gives 1080 / 7 = 154,
        // then 154 * 4 = 616, not the exact 617.
        myScrollView.getLayoutParams().height = (int) (width / 7 * 4);
        lly_back = (LinearLayout) findViewById(R.id.lly_back);
        txt_area = (TextView) findViewById(R.id.txt_area);
        img_search = (ImageView) findViewById(R.id.img_search);
        img_chat = (ImageView) findViewById(R.id.img_chat);

        lly_back.setOnClickListener(this);
        txt_area.setOnClickListener(this);
        img_search.setOnClickListener(this);
        img_chat.setOnClickListener(this);

        // Shows "--" when no city was passed in.
        txt_area.setText(HyUtil.isNoEmpty(area) ? area : "--");

        // initData runs before initView, so the request callbacks, which touch refreshLayout, list
        // and lly_nodata, depend on being delivered after initView has assigned those views.
        initData();
        initView();
        initBanner();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void initBanner() {
        myScrollView.clear();
        myScrollView.addImage(R.mipmap.ico_shopcar_banner);
        myScrollView.hidePoint();
        myScrollView.startAuto();
        myScrollView.show();
    }

    private void initView() {
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refresh);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setEnableLoadmore(false);


        list = (ListView) findViewById(R.id.list);

        lly_nodata = (LinearLayout) findViewById(R.id.lly_nodata);
    }

    private void initData() {

        requestData();
    }

    /**
     * Posts {city: area} to the endpoint named by the SHOPINDEX string resource, with the
     * manager's loading dialog on. Both callbacks stop any refresh or load animation and then call
     * UpdateUI. On failure the message is shown and datas is emptied, so the no-data view appears.
     */
    private void requestData() {
        gson = new Gson();
        okHttpManager = OkHttpManager.getInstance();
        okHttpManager.setShowDialog(ShopCarMainActivity.this, true);
        HashMap<String, String> map = new HashMap<>();
        map.put("city", area);


        okHttpManager.postRequest(ShopCarMainActivity.this, R.string.SHOPINDEX, map, new DataCallBack() {
            @Override
            protected void onFailure(String data, String other, String msg) {
                MyToast.show(context, msg);
                refreshLayout.finishLoadmore();
                refreshLayout.finishRefresh();
                datas = new ArrayList<>();
                UpdateUI();
            }

            @Override
            protected void onSuccess(String data, String other, String msg) {
                refreshLayout.finishLoadmore();
                refreshLayout.finishRefresh();
                // The parsed array replaces datas wholesale. Nothing is merged with an earlier
                // response.
                datas = GsonUtils.jsonToArrayList(data, ShopMainInfo.class);

                UpdateUI();

            }
        });
    }

    /**
     * Toggles between the no-data view and the list, based on HyUtil.isEmpty. The adapter is built
     * on the first call only, and every later response is handed to refresh.
     */
    private void UpdateUI() {
        if (HyUtil.isEmpty(datas)) {
            lly_nodata.setVisibility(View.VISIBLE);
            list.setVisibility(View.GONE);
        } else {
            lly_nodata.setVisibility(View.GONE);
            list.setVisibility(View.VISIBLE);
        }
        if (adapter == null) {

            // The adapter receives the list object current at this moment. Because datas is
            // reassigned rather than mutated, later lists reach the adapter only through refresh.
            adapter = new ShopCarMainAdapter(context, datas);
            adapter.setListener(this);
            list.setAdapter(adapter);
        } else {
            adapter.refresh(datas);
        }
    }

    @Override
    public void onClick(View v) {
        // Back closes the screen. The area label opens the city picker with request code 999,
        // whose answer is handled in onActivityResult.
        switch (v.getId()) {
            case R.id.lly_back:
                finish();
                break;
            case R.id.img_search:
                break;
            case R.id.txt_area:
                startActivityForResult(new Intent(context, LocationActivity.class), 999);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Acts only on RESULT_OK with a city extra. A cancelled pick leaves the city, coordinates
        // and list unchanged.
        if (requestCode == 999 && resultCode == RESULT_OK) {
            if (data != null && data.getStringExtra("city") != null) {


                txt_area.setText(data.getStringExtra("city"));
                area = data.getStringExtra("city");
                // The geocode lookup is asynchronous while the list request starts at once. Clicks
                // made before onGeocodeSearched fires still carry the previous coordinates.
                CitytoLat(area);
                requestData();
            }

        }
    }

    @Override
    public void onViewClick(int viewId, Object o, int position) {
        Intent intent = null;

        switch (viewId) {
            case R.id.frame_title:
            case R.id.img_pic:
                intent = new Intent(ShopCarMainActivity.this, CarListActivity.class);
                // Requires a non-empty list, a non-null row and a category id. If any is missing,
                // no screen is started.
                if (HyUtil.isNoEmpty(datas) && datas.get(position) != null && datas.get(position).getCartypeid() != null && datas.get(position).getCartypeid().getId() != null) {

                    intent.putExtra("C_FLAG", datas.get(position).getCartypeid().getId());
                    intent.putExtra("latitude", ""+currLat);
                    intent.putExtra("longtitude", ""+currLng);
                    startActivity(intent);

                }
                break;
            case R.id.lly_back1:
                intent = new Intent(ShopCarMainActivity.this, ShopCarWebAcitivity.class);
                String url = null;
                if (HyUtil.isNoEmpty(datas) && datas.get(position) != null && datas.get(position).getCartypeid() != null && datas.get(position).getCartypeid().getId() != null) {
                    // Category id "2" builds the URL from CARYIKOUJIAURL and "3" from CARFENQIURL.
                    // For example, id "3" with slot 0 gives intentUrl(context, CARFENQIURL,
                    // carid[0].id). Any other id leaves url null, and that null is still put as
                    // C_FLAG.
                    if (datas.get(position).getCartypeid().getId().equals("2")) {

                        url = ComUtil.intentUrl(context, UrlConstant.CARYIKOUJIAURL, datas.get(position).getCarid().get(0).getId());
                    } else if (datas.get(position).getCartypeid().getId().equals("3")) {

                        url = ComUtil.intentUrl(context, UrlConstant.CARFENQIURL, datas.get(position).getCarid().get(0).getId());
                    }
                    intent.putExtra("C_FLAG", url);
                    intent.putExtra("C_FLAG2", datas.get(position).getCarid().get(0).getLinkurl());
                    intent.putExtra("C_FLAG3", datas.get(position).getCarid().get(0).getDescription());
                    intent.putExtra("C_FLAG_TITLE", datas.get(position).getCartypeid().getTitle());
                    intent.putExtra("latitude", ""+currLat);
                    intent.putExtra("longtitude", ""+currLng);

                    startActivity(intent);
                }
                break;

            case R.id.lly_back2:
                // Same flow as lly_back1, but it reads car slot 1 of the row.
                intent = new Intent(ShopCarMainActivity.this, ShopCarWebAcitivity.class);
                url = null;
                if (HyUtil.isNoEmpty(datas) && datas.get(position) != null && datas.get(position).getCartypeid() != null && datas.get(position).getCartypeid().getId() != null) {

                    if (datas.get(position).getCartypeid().getId().equals("2")) {

                        url = ComUtil.intentUrl(context, UrlConstant.CARYIKOUJIAURL, datas.get(position).getCarid().get(1).getId());
                    } else if (datas.get(position).getCartypeid().getId().equals("3")) {

                        url = ComUtil.intentUrl(context, UrlConstant.CARFENQIURL, datas.get(position).getCarid().get(1).getId());
                    }
                    intent.putExtra("C_FLAG", url);
                    intent.putExtra("C_FLAG2", datas.get(position).getCarid().get(1).getLinkurl());
                    intent.putExtra("C_FLAG3", datas.get(position).getCarid().get(1).getDescription());
                    intent.putExtra("C_FLAG_TITLE", datas.get(position).getCartypeid().getTitle());
                    intent.putExtra("latitude", ""+currLat);
                    intent.putExtra("longtitude", ""+currLng);

                    startActivity(intent);
                }
                break;
            case R.id.lly_back3:
                // Same flow as lly_back1, but it reads car slot 2 of the row.
                intent = new Intent(ShopCarMainActivity.this, ShopCarWebAcitivity.class);
                url = null;
                if (HyUtil.isNoEmpty(datas) && datas.get(position) != null && datas.get(position).getCartypeid() != null && datas.get(position).getCartypeid().getId() != null) {

                    if (datas.get(position).getCartypeid().getId().equals("2")) {

                        url = ComUtil.intentUrl(context, UrlConstant.CARYIKOUJIAURL, datas.get(position).getCarid().get(2).getId());
                    } else if (datas.get(position).getCartypeid().getId().equals("3")) {

                        url = ComUtil.intentUrl(context, UrlConstant.CARFENQIURL, datas.get(position).getCarid().get(2).getId());
                    }
                    intent.putExtra("C_FLAG", url);
                    intent.putExtra("C_FLAG2", datas.get(position).getCarid().get(2).getLinkurl());
                    intent.putExtra("C_FLAG3", datas.get(position).getCarid().get(2).getDescription());
                    intent.putExtra("C_FLAG_TITLE", datas.get(position).getCartypeid().getTitle());
                    intent.putExtra("latitude", ""+currLat);
                    intent.putExtra("longtitude", ""+currLng);

                    startActivity(intent);
                }
                break;
        }
    }

    @Override
    public void onLoadmore(RefreshLayout refreshlayout) {
        datas = new ArrayList<>();
        requestData();
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        datas = new ArrayList<>();
        requestData();
    }


    /**
     * 根据城市名获取城市经纬度
     */
    private void CitytoLat(String area) {
        // Names containing either of these two fragments are replaced by a fixed full form. The
        // result is stored in the area field and used for the query.
        if (area.contains("阿拉善")){
            area="阿拉善盟";
        }
        if (area.contains("锡林郭勒")){
            area="锡林郭勒盟";
        }
        this.area = area;
        geocoderSearch = new GeocodeSearch(context);
        geocoderSearch.setOnGeocodeSearchListener(ShopCarMainActivity.this);

        // The city name serves as both the address to resolve and the city scope of the query.
        GeocodeQuery query = new GeocodeQuery(area, area);

        // The result arrives later in onGeocodeSearched on this activity.
        geocoderSearch.getFromLocationNameAsyn(query);
    }
    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int rCode) {

        if (rCode == 1000 && HyUtil.isNoEmpty(geocodeResult.getGeocodeAddressList())) {//返回代码1000为请求成功
            // Only the first geocode match is used; with no match the coordinates stay.
            double lat = geocodeResult.getGeocodeAddressList().get(0).getLatLonPoint().getLatitude();//纬度
            double lng = geocodeResult.getGeocodeAddressList().get(0).getLatLonPoint().getLongitude();//经度

            // A zero latitude or longitude counts as no usable result, so the previous coordinates
            // are kept.
            if (lat != 0 && lng != 0) {
                currLat = lat;
                currLng = lng;
            }
        }
    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {

    }
}
