/*
 * Shows a paged list of shops for one goods id, loaded by POST with the page number and the
 * device's current coordinates. The refresh and load-more listeners change PAGE_INDEX and then
 * call requestData. Its callback then replaces or extends datas, and updateUI switches between the
 * list and the empty view and hands the rows to the adapter. PAGE_INDEX and datas are shared by
 * the listeners, the callback and the row-click handler, so a position from a click indexes
 * whatever list was last handed to the adapter.
 */
package com.dalnoren.daishu.New.Activity.ShopCar;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.Frame.adapter.IAdapterListener;
import com.Http.DataCallBack;
import com.Http.OkHttpManager;
import com.dalnoren.daishu.Dialog.WarnDialog;
import com.dalnoren.daishu.New.Adapter.CarShop.ShopCarShopCarListAdapter;
import com.dalnoren.daishu.New.Bean.New.ShopCar.CarShopBean;
import com.dalnoren.daishu.New.Bean.New.ShopCar.CarShopInfo;
import com.dalnoren.daishu.R;
import com.dalnoren.daishu.activity.BaseActivity;
import com.dalnoren.daishu.activity.DriveRouteNavActivity;
import com.dalnoren.daishu.data.Global;
import com.dalnoren.daishu.utils.ComUtil;
import com.dalnoren.daishu.utils.HyUtil;
import com.dalnoren.daishu.utils.MyToast;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ShopListActivity extends BaseActivity implements OnRefreshListener, OnLoadmoreListener, IAdapterListener, View.OnClickListener {

    private SmartRefreshLayout refreshLayout;
    private ListView list;
    private LinearLayout lly_nodata;
    /**
     * Page 1 and refresh replace this list with a new object rather than clearing it, so updateUI
     * must pass the current reference to the adapter each time.
     */
    private List<CarShopBean> datas = new ArrayList<>();
    private ShopCarShopCarListAdapter adapter;
    /**
     * Starts at 1, and onLoadmore increments it before requesting. For example, a load-more from
     * page 2 asks for page 3, and if that fails onFailure steps it back to 2.
     */
    private int PAGE_INDEX = 1;
    private Gson gson;
    private OkHttpManager okHttpManager;
    /**
     * Stays null when the intent has no C_FLAG_ID extra, and is then put into the request map as a
     * null value.
     */
    private String goodsid;
    private LinearLayout lly_left;
    private TextView txt_title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_stages);
        initView();
        initData();

    }

    private void initView() {
        // Reads the extra once here; goodsid is sent unchanged with every page request.
        if (getIntent() != null && getIntent().getStringExtra("C_FLAG_ID") != null) {
            goodsid = getIntent().getStringExtra("C_FLAG_ID");
        }
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refresh);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadmoreListener(this);
        list = (ListView) findViewById(R.id.list);
        lly_nodata = (LinearLayout) findViewById(R.id.lly_nodata);
        lly_left = (LinearLayout) findViewById(R.id.lly_left);
        lly_left.setOnClickListener(this);
        txt_title = (TextView) findViewById(R.id.txt_title);
        txt_title.setText("商家列表");
    }

    private void initData() {
        requestData();
    }

    private void requestData() {
        // A new Gson is built on each request, and the callback below uses it to parse the
        // response.
        gson = new Gson();
        okHttpManager = OkHttpManager.getInstance();
        okHttpManager.setShowDialog(getContext(), true);
        HashMap<String, String> map = new HashMap<>();
        map.put("goodsid", goodsid);
        // Numbers are sent as strings built by concatenation, e.g. page 3 becomes "3", and the
        // coordinates become Global's doubles in Double.toString form.
        map.put("page", "" + PAGE_INDEX);
        map.put("lat", "" + Global.mCurrLat);
        map.put("lng", "" + Global.mCurrLng);
        okHttpManager.postRequest(getContext(), R.string.SHOPS, map, new DataCallBack() {
            @Override
            protected void onFailure(String data, String other, String msg) {
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadmore();
                // A failed page 1 empties the rows, so updateUI shows the no-data view; a failed
                // later page keeps them and is asked for again on the next load-more.
                if (PAGE_INDEX > 1) {
                    PAGE_INDEX--;
                } else {
                    datas = new ArrayList<>();
                }
                updateUI();
            }

            @Override
            protected void onSuccess(String data, String other, String msg) {
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadmore();
                // The whole response body is parsed into CarShopInfo; only its data list is read
                // below.
                CarShopInfo carShopInfo = gson.fromJson(data, CarShopInfo.class);
                // A null data list means no results. Page 1 then shows the empty state, later
                // pages keep the rows already shown, and load-more is switched off in both cases;
                // a page 1 with rows switches it on again.
                if (carShopInfo.getData() != null) {
                    if (PAGE_INDEX == 1) {
                        datas = carShopInfo.getData();
                        refreshLayout.setEnableLoadmore(true);
                    } else {
                        datas.addAll(carShopInfo.getData());
                    }
                } else {
                    if (PAGE_INDEX == 1) {
                        datas = new ArrayList<>();
                        refreshLayout.setEnableLoadmore(false);
                    } else {
                        refreshLayout.setEnableLoadmore(false);
                        MyToast.show(ShopListActivity.this.getContext(), "没有更多了哦~~");
                    }
                }
                updateUI();
            }
        });
    }

    /**
     * The empty view and the list are always toggled together, so exactly one is visible. The
     * adapter is built once, on the first response, and afterwards only given the current list
     * through refresh.
     */
    private void updateUI() {
        if (HyUtil.isEmpty(datas)) {
            lly_nodata.setVisibility(View.VISIBLE);
            list.setVisibility(View.GONE);
        } else {
            lly_nodata.setVisibility(View.GONE);
            list.setVisibility(View.VISIBLE);
        }
        if (adapter == null) {
            adapter = new ShopCarShopCarListAdapter(getContext(), datas);
            adapter.setListener(this);
            list.setAdapter(adapter);
        } else {
            adapter.refresh(datas);
        }
    }

    @Override
    public void onViewClick(int action, Object obj, final int position) {
        switch (action) {
            case R.id.txt_call:
                new WarnDialog(getContext(), "是否拨打电话?", new WarnDialog.EnsureListener() {
                    @Override
                    public void ensure() {
                        ComUtil.IntentCall(getContext(), datas.get(position).getCarshop().getPhone());
                    }
                }).show();
                break;
        }
    }

    /**
     * If the directory of the map app's package exists, an external VIEW intent opens a POI search
     * for the shop's address. Otherwise the in-app route screen gets the current position as its
     * start and the shop's coordinates as its end. Double.parseDouble throws NumberFormatException
     * if the stored lat or lng is not numeric. Either way this screen finishes after starting the
     * next one.
     */
    private void chooseNavitaeMethod(int postion) {
        Intent intent = new Intent(this, DriveRouteNavActivity.class);
        if (isInstallByread("com.autonavi.minimap")) {
            Log.e("GasStation", "高德地图客户端已经安装");
            intent = new Intent("android.intent.action.VIEW");
            intent.setPackage("com.autonavi.minimap");
            intent.setData(Uri.parse("androidamap://poi?sourceApplication=袋鼠好车&keywords=" + datas.get(postion).getCarshop().getAddress()));
        } else {
            Toast.makeText(getContext(), "袋鼠好车为您导航", Toast.LENGTH_SHORT).show();
            intent.putExtra("startlat", Global.mCurrLat);
            intent.putExtra("startlng", Global.mCurrLng);
            intent.putExtra("endlat", Double.parseDouble(datas.get(postion).getCarshop().getLat()));
            intent.putExtra("endlng", Double.parseDouble(datas.get(postion).getCarshop().getLng()));
        }
        startActivity(intent);
        this.finish();
    }

    private boolean isInstallByread(String packageName) {
        // Returns true only when the directory /data/data/<packageName> exists as seen from this
        // process.
        return new File("/data/data/" + packageName).exists();
    }

    @Override
    public void onLoadmore(RefreshLayout refreshLayout) {
        // The page is raised before the request so that the callback sees the new value and
        // appends rather than replaces.
        PAGE_INDEX++;
        requestData();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Resetting both the list and the page makes the next success take the page-1 branch,
        // which also turns load-more back on when rows come back.
        datas = new ArrayList<>();
        PAGE_INDEX = 1;
        requestData();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // The left header area acts as the back button.
            case R.id.lly_left:
                finish();
                break;
        }
    }
}
