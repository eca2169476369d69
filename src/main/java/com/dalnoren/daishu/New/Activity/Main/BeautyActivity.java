/*
 * Lists repair and beauty stores near a coordinate passed in the starting intent, with
 * pull-to-refresh and load-more paging. requestData posts lat, lng and PAGE_INDEX; onSuccess
 * parses the rows into BeautyBean objects and either replaces or extends datas depending on the
 * page. updateUI then builds or refreshes the adapter. The header buttons open booking, service
 * requests, a filter screen, or a rescue-phone call. The call needs the shared Global coordinates;
 * when they are zero it first takes a location fix and then retries. onCreate must call initView
 * before requestData, because initView creates okHttpManager and refreshLayout.
 */
package com.dalnoren.daishu.New.Activity.Main;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.Frame.adapter.IAdapterListener;
import com.Frame.uitl.GsonUtils;
import com.Http.DataCallBack;
import com.Http.OkHttpManager;
import com.amap.api.location.AMapLocation;
import com.dalnoren.daishu.New.Activity.Me.DemandRelease.ServiceMainActivity;
import com.dalnoren.daishu.New.Activity.ShopCar.ShopCarWebAcitivity;
import com.dalnoren.daishu.New.Adapter.Main.BeautyAdapter;
import com.dalnoren.daishu.New.Bean.New.Main.BeautyBean;
import com.dalnoren.daishu.R;
import com.dalnoren.daishu.activity.BaseActivity;
import com.dalnoren.daishu.activity.YuyueActivity;
import com.dalnoren.daishu.bean.BaseDataBean;
import com.dalnoren.daishu.data.Global;
import com.dalnoren.daishu.listener.IBaseDataListener;
import com.dalnoren.daishu.presenter.BaseDataPresenter;
import com.dalnoren.daishu.utils.HyUtil;
import com.dalnoren.daishu.utils.LocationUtil;
import com.dalnoren.daishu.utils.MyToast;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BeautyActivity extends BaseActivity implements View.OnClickListener, OnRefreshLoadmoreListener, IAdapterListener {

    private LinearLayout lly_left;
    private TextView txt_title,txt_right;
    private SmartRefreshLayout refreshLayout;
    private ListView mylist;
    private BeautyAdapter adapter;
    /**
     * These stay 0.0 when the intent lacks coordinates, and are then sent to the server as "0.0".
     */
    private double currLat;
    private double currLng;
    private String city;
    private List<BeautyBean> datas;
    private int currPage = 1;
    private TextView txt1,txt2,txt3,txt4;
    /**
     * Copied into the adapter on every update, so a change here takes effect at the next updateUI.
     */
    private boolean isnowcity;
    /**
     * The 1-based page sent with the next request. Load-more raises it, refresh resets it to 1,
     * and a failed request steps it back.
     */
    private int PAGE_INDEX = 1;
    OkHttpManager okHttpManager;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_beauty);
        initData();
        initView();
        requestData();
    }

    private void initView() {
        okHttpManager = OkHttpManager.getInstance();
        lly_left = (LinearLayout)findViewById(R.id.lly_left);
        txt_title = (TextView)findViewById(R.id.txt_title);
        txt_right = (TextView)findViewById(R.id.txt_right);

        txt_title.setText("维修美容");
        txt_right.setText("筛选");
        txt_right.setOnClickListener(this);
        lly_left.setOnClickListener(this);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refresh);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadmoreListener(this);
        mylist = (ListView) findViewById(R.id.my_list);
        txt1 = (TextView) findViewById(R.id.txt1);
        txt2 = (TextView) findViewById(R.id.txt2);
        txt3 = (TextView) findViewById(R.id.txt3);
        txt4 = (TextView) findViewById(R.id.txt4);

        txt1.setOnClickListener(this);
        txt2.setOnClickListener(this);
        txt3.setOnClickListener(this);
        txt4.setOnClickListener(this);
    }

    private void initData() {
        // Both coordinate extras must be present; if either is missing, both coordinates keep
        // their default of 0.0.
        if (getIntent() != null && getIntent().getStringExtra("longtitude") != null && getIntent().getStringExtra("latitude") != null) {
            currLng = Double.parseDouble(getIntent().getStringExtra("longtitude"));
            currLat = Double.parseDouble(getIntent().getStringExtra("latitude"));
        }
        if (getIntent() != null && getIntent().getStringExtra("city") != null) {
            city = getIntent().getStringExtra("city");
        }
        // Only a true extra is copied, which leaves the field false otherwise.
        if (getIntent() != null && getIntent().getBooleanExtra("isnowcity", false)) {
            isnowcity = getIntent().getBooleanExtra("isnowcity", false);
        }
    }
    private void requestData() {
        // Shows okHttpManager's loading dialog for every page request, including load-more.
        okHttpManager.setShowDialog(this,true);
        Map<String, String> params = new HashMap<>();
        params.put("lat", currLat+"");
        params.put("lng", currLng+"");
        params.put("page", PAGE_INDEX+"");
        okHttpManager.postRequest(this, R.string.GET_REPAIR_STORE, params, new DataCallBack() {
            @Override
            protected void onFailure(String data, String other, String msg) {
                // Undoes the load-more step. For example, if page 3 fails, the index returns to 2,
                // so the next load-more asks for page 3 again; page 1 stays 1.
                if (PAGE_INDEX > 1) PAGE_INDEX--;
                refreshLayout.finishLoadmore();
                refreshLayout.finishRefresh();
            }

            @Override
            protected void onSuccess(String data, String other, String msg) {
                refreshLayout.finishLoadmore();
                refreshLayout.finishRefresh();
                if(HyUtil.isNoEmpty(data)){
                    List<BeautyBean> stores = GsonUtils.jsonToArrayList(data, BeautyBean.class);
                    // A non-empty first page replaces the list and re-enables load-more, while
                    // later pages are appended. An empty first page shows an empty list, and an
                    // empty later page stops load-more and shows a "no more" toast.
                    if(HyUtil.isNoEmpty(stores)){
                        if(PAGE_INDEX == 1){
                            datas = stores;
                            refreshLayout.setEnableLoadmore(true);
                        }else{
                            datas.addAll(stores);
                        }
                    }else{
                        if(PAGE_INDEX == 1){
                            datas = new ArrayList<BeautyBean>();
                            refreshLayout.setEnableLoadmore(false);
                        }else{
                            refreshLayout.setEnableLoadmore(false);
                            MyToast.show(getContext(),"没有更多了哦~~");
                        }
                    }
                }else{
                    // When the data string itself is empty, the list is replaced with an empty one
                    // on any page, including later ones.
                    datas = new ArrayList<BeautyBean>();
                }
                updateUI();
            }

        });
    }
    private void updateUI() {
        // The first call creates the adapter and attaches it to the list. Later calls push the
        // current isnowcity and list through refresh instead.
        if (adapter == null) {
            adapter = new BeautyAdapter(getContext(), datas);
            adapter.setIsnowcity(isnowcity);
            adapter.setListener(this);
            mylist.setAdapter(adapter);
        } else {
            adapter.setIsnowcity(isnowcity);
            adapter.refresh(datas);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.lly_left:
                finish();
                break;
            case R.id.txt1:
                // Booking requires login; if Global.checkoutLogin returns false, nothing opens.
                if(!Global.checkoutLogin(this)){
                    return;
                }
                Intent intent1 = new Intent(this, YuyueActivity.class);
                startActivity(intent1);
                break;
            case R.id.txt2://拨打售后电话
                takePhoneUploadLatLng();
                break;
            case R.id.txt3:
                Intent intent = new Intent(this, ServiceMainActivity.class);
                startActivity(intent);
                break;
            case R.id.txt4:
                Intent intent3 = new Intent(this, ServiceMainActivity.class);
                startActivity(intent3);
                break;
            case R.id.txt_right:
                // Passes the coordinates as strings under the same extra keys this screen reads.
                // isnowcity is always false for the filter screen.
                Intent intent2 = new Intent(this, BeautyListActivity.class);
                intent2.putExtra("latitude", currLat + "");
                intent2.putExtra("longtitude", currLng + "");
                intent2.putExtra("city", city);
                intent2.putExtra("isnowcity", false);
                startActivity(intent2);
                break;
        }
    }
    private void takePhoneUploadLatLng(){
        // If either shared coordinate is exactly 0, this first takes a location fix. Its callback
        // stores the fix in Global and calls this method again, which then posts the coordinates.
        if(Global.mCurrLat == 0 || Global.mCurrLng == 0){
            startLocation(true);
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("lat", Global.mCurrLat+"");
        params.put("lng", Global.mCurrLng+"");
        IBaseDataListener iBaseDataListener = new IBaseDataListener() {

            @Override
            public void onSuccess(BaseDataBean dataBean) {
                // Expects a map response whose "phone" entry is a String, and shows it in the
                // confirm dialog.
                Map<String, Object> map = (Map<String, Object>)dataBean.response;
                takePhoneDialog((String)map.get("phone"));
            }

            @Override
            public void onFailure(BaseDataBean dataBean) {
                Global.showToast(dataBean.msg, BeautyActivity.this);
            }

            @Override
            public void onError() {

            }
        };

        new BaseDataPresenter(this).loadData("http://app.carservice.example/v1/member/rescue_phone",params,getResources().getString(R.string.loading),iBaseDataListener);
    }

    private void takePhoneDialog(final String phone){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("拨打手机智能掌控售后电话");
        builder.setMessage("确定拨打手机智能掌控售后电话？");
        // Only the positive button dials; the negative button has no listener, so it simply
        // dismisses the dialog.
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Global.callPhone(BeautyActivity.this, phone);
            }
        });
        builder.setNegativeButton("取消", null);
        builder.create().show();
    }

    public void startLocation(final boolean takePhone){
        // Creates a new LocationUtil on every call.
        LocationUtil locationUtil = new LocationUtil(this);
        locationUtil.initLocationAndStart(true, 1000L, false, null).setAMapLocationChanged(new LocationUtil.AMapLocationChanged() {
            @Override
            public void aMapLocation(AMapLocation loactions) {
                // Writes the fix into the Global fields that takePhoneUploadLatLng checks, so the
                // retry uses the new coordinates.
                Global.locationCity = loactions.getCity();
                Global.mCurrLat = loactions.getLatitude();
                Global.mCurrLng = loactions.getLongitude();
                Log.e("定位结果", "city "+ Global.locationCity+ "  mCurrLat   "+ Global.mCurrLat + "  mCurrLng"+ Global.mCurrLng);
                if(takePhone){
                    takePhoneUploadLatLng();
                }
            }
        });
    }

    @Override
    public void onLoadmore(RefreshLayout refreshLayout) {
        // With no rows yet (a failed first page or refresh), more asks for page 1 again.
        if (HyUtil.isNoEmpty(datas)) ++PAGE_INDEX;
        requestData();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Clears the rows and resets to page 1 before the request. The list view keeps its old
        // rows until updateUI runs on success.
        datas = new ArrayList<BeautyBean>();
        PAGE_INDEX = 1;
        requestData();
    }

    @Override
    public void onViewClick(int viewID, Object itemData, int position) {
        switch (viewID){
            case R.id.lly_click:
                // Tapping a row opens the store's web page, built from its id. For example, id 42
                // gives ".../weixiudian/id/42", which is passed as the "C_FLAG" extra.
                Intent intent = new Intent(getContext(), ShopCarWebAcitivity.class);
                intent.putExtra("C_FLAG", "http://app.carservice.example/index/index/weixiudian/id/" + ((BeautyBean) itemData).getId());
                startActivity(intent);
                break;
        }
    }
}
