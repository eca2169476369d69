/*
 * Shows a searchable, paged list of nearby places in two tabs: repair and beauty stores, and
 * discount gas stations. The `oil` flag records which tab is active and picks both the endpoint
 * and the list adapter. `currPage` is one page counter shared by both tabs. Pull-to-refresh, tab
 * clicks and the search button restart at page 1, and load-more moves to the next page. Each
 * response either replaces or extends the adapter's list, then switches the screen between the
 * empty-state text and the refresh layout.
 */
package com.dalnoren.daishu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dalnoren.daishu.R;
import com.dalnoren.daishu.adapter.OilStoreAdapter;
import com.dalnoren.daishu.adapter.StoreShaiXuanAdapter;
import com.dalnoren.daishu.bean.BaseDataBean;
import com.dalnoren.daishu.data.Global;
import com.dalnoren.daishu.listener.IBaseDataListener;
import com.dalnoren.daishu.presenter.BaseDataPresenter;
import com.dalnoren.daishu.view.SuperRefreshLayout;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 车品类目---维修美容列表
 */
public class CarCategoryListActivity extends BaseActivity implements View.OnClickListener{

    private ImageView mImageBack;
    private TabLayout tabLayout;
    String[] titles = {"维修美容", "折扣油站"};
    private EditText mEditSearch;
    private TextView mTxtSearch;
    private ListView mListView;
    private SuperRefreshLayout mSuperRefresh;
    private OilStoreAdapter mAdapter;
    private StoreShaiXuanAdapter shaixuanAdapter;
    private TextView txt_nodata;


    /**
     * One-based page number sent as "page". It goes up before a load-more request and back down
     * when a request returns nothing or fails, so the next load-more asks for that same page
     * again.
     */
    private int currPage;
    /**
     * True while the gas-station tab is active. Refresh, load-more and search all read it to
     * choose `requestOil` or `requestSotore`.
     */
    private boolean oil = false;
    /**
     * Handed to each adapter as it is created. It stays false unless the intent carries true.
     */
    private boolean isnowcity;

    /**
     * Only set when the intent has both coordinate extras; otherwise it stays null.
     */
    private String latitude;
    private String longtitude;
    private Intent intent;

    /**
     * Search text. Each request overwrites it from the edit box, so paging and refresh use
     * whatever is typed at that moment.
     */
    String key = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_category_list);
        initView();
    }


    private void initView() {
        intent = getIntent();
        // Coordinates are taken only as a pair; an intent with just one of them leaves both unset.
        if (getIntent() != null &&  intent.getStringExtra("longtitude") != null && intent.getStringExtra("latitude")!= null){
            longtitude = intent.getStringExtra("longtitude");
            latitude = intent.getStringExtra("latitude");
        }
        // The extra is read only after it proved true, so this line can only store true.
        if (getIntent() != null && getIntent().getBooleanExtra("isnowcity", false)){
            isnowcity = getIntent().getBooleanExtra("isnowcity", false);
        }


        mImageBack = (ImageView) findViewById(R.id.image_car_category_list_back);
        mImageBack.setOnClickListener(this);

        tabLayout = (TabLayout) findViewById(R.id.tab);

        mEditSearch = (EditText) findViewById(R.id.edit_car_category_list_search);
        mTxtSearch = (TextView) findViewById(R.id.tv_car_category_list_search);
        mTxtSearch.setOnClickListener(this);
        mListView = (ListView) findViewById(R.id.listview_discount_oil);


        // The store tab is the first one shown, which matches the initial `oil` value of false.
        shaixuanAdapter = new StoreShaiXuanAdapter(this, "0");
        shaixuanAdapter.setIsnowcity(isnowcity);
        mListView.setAdapter(shaixuanAdapter);

        txt_nodata = (TextView) findViewById(R.id.txt_nodata);




        // Tab height is one eighteenth of `Global.screenHeight` in integer division; for example,
        // 1920 / 18 gives 106. The cast works only while the tab layout sits inside a
        // LinearLayout.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tabLayout.getLayoutParams(); // 取tabLayout当前的布局参数
        params.height = Global.screenHeight/18;
        tabLayout.setLayoutParams(params); // 使设置好的布局参数应用到tabLayout
        tabLayout.setTabMode(TabLayout.MODE_FIXED);


        mSuperRefresh = (SuperRefreshLayout) findViewById(R.id.sr_discount_oil);
        mSuperRefresh.setRefreshingLoad();
        mSuperRefresh.setCanLoadMore();
        mSuperRefresh.setSuperRefreshLayoutListener(new SuperRefreshLayout.SuperRefreshLayoutListener() {
            @Override
            public void onRefreshing() {
                // Page 1 makes the success handler clear the adapter before filling it, so a
                // refresh replaces the old results.
                currPage = 1;
                if (oil) {

                    requestOil();
                } else {

                    requestSotore();
                }
            }

            @Override
            public void onLoadMore() {
                // A load-more that comes back empty or fails undoes this increment in the response
                // handler.
                currPage++;
                if (oil) {

                    requestOil();
                } else {

                    requestSotore();
                }
            }
        });

        initTab();
    }

    private void initTab() {
        for (int i = 0; i < titles.length; i++) {
            tabLayout.addTab(tabLayout.newTab().setText(titles[i]));
        }

        // 通过反射取得每个tab的视图，以便自行处理点击
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            // A `return` here ends the whole method, so any later tabs get no click handler.
            if (tab == null) {
                return;
            }

            Class clazz = tab.getClass();
            try {
                // Reads the private field "mView" of TabLayout.Tab through reflection. If that
                // fails, the exception is printed and the loop goes on to the next tab.
                Field mView = clazz.getDeclaredField("mView");
                mView.setAccessible(true);
                View mViewObj = (View) mView.get(tab);
                if (mViewObj == null) {
                    return;
                }
                // The tag carries the tab index to the shared listener, which reads it back in
                // `onClick`.
                mViewObj.setTag(i);
                mViewObj.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Index 0 selects stores and any other index selects gas stations. In both
                        // cases a fresh adapter is installed, so the list stays empty until the
                        // page-1 response arrives.
                        int index = (int) v.getTag();
                        currPage = 1;
                        if (index == 0) {
                            oil = false;
                            shaixuanAdapter = new StoreShaiXuanAdapter(CarCategoryListActivity.this, "0");
                            shaixuanAdapter.setIsnowcity(isnowcity);
                            mListView.setAdapter(shaixuanAdapter);
                            requestSotore();
                        } else {
                            oil = true;
                            mAdapter = new OilStoreAdapter(CarCategoryListActivity.this);
                            mAdapter.setIsnowcity(isnowcity);
                            mListView.setAdapter(mAdapter);
                            requestOil();
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 请求门店列表
     */
    private void  requestSotore(){
        // Reads the current edit-box text, even if the search button was never pressed.
        key = mEditSearch.getText().toString();
        HashMap<String,String> map = new HashMap<>();
        // Concatenating with an empty string turns each value into text; for example, `currPage` 2
        // is sent as "2".
        map.put("lat", ""+latitude);
        map.put("lng", ""+longtitude);
        // Store requests send fixed values: "1" for order and "1" for type. Gas-station requests
        // send type "2" and no order.
        map.put("order", "1");
        map.put("page", ""+currPage);
        map.put("key", key);
        map.put("type", "1");

        // A new presenter is made for each request. Its callbacks update the views and the page
        // counter.
        new BaseDataPresenter(CarCategoryListActivity.this).loadData("http://api.example/v1/search/getStoreList", map, null, new IBaseDataListener() {
            @Override
            public void onSuccess(BaseDataBean baseDataBean) {
                ArrayList response = (ArrayList) baseDataBean.response;
                // An empty first page shows the no-data text and hides the list. An empty later
                // page keeps the list visible, because earlier pages are still there.
                if (response == null || response.size() == 0) {
                    if (currPage == 1) {
                        txt_nodata.setVisibility(View.VISIBLE);
                        mSuperRefresh.setVisibility(View.GONE);
                    } else {
                        txt_nodata.setVisibility(View.GONE);
                        mSuperRefresh.setVisibility(View.VISIBLE);
                    }
                } else {
                    txt_nodata.setVisibility(View.GONE);
                    mSuperRefresh.setVisibility(View.VISIBLE);
                }

                if (response != null && response.size() > 0){
                    Log.e("门店数量", ""+response.size());
                    // Clearing on page 1 makes refresh, search and tab switches show only the new
                    // results.
                    if (currPage == 1){
                        shaixuanAdapter.clearList();
                    }
                    // Items are appended when the list already holds some; otherwise the response
                    // becomes the list.
                    if(shaixuanAdapter.getList() != null && shaixuanAdapter.getList().size() > 0) {
                        shaixuanAdapter.addList(response);
                    } else {
                        shaixuanAdapter.setList(response);
                    }

                    mSuperRefresh.onLoadComplete();
                }else{

                    mSuperRefresh.onLoadComplete();
                    // Rolls the counter back. Example: page 3 comes back empty, `currPage` returns
                    // to 2, and the next load-more asks for page 3 again.
                    currPage--;
                }
            }

            @Override
            public void onFailure(BaseDataBean baseDataBean) {
                // Shows the server's message, rolls the page back, and hides the list behind the
                // no-data text, even when earlier pages had loaded.
                Global.showToast(baseDataBean.msg, CarCategoryListActivity.this);
                mSuperRefresh.onLoadComplete();
                currPage--;

                txt_nodata.setVisibility(View.VISIBLE);
                mSuperRefresh.setVisibility(View.GONE);

            }

            @Override
            public void onError() {

                // Same handling as `onFailure` but without a message to show.
                mSuperRefresh.onLoadComplete();
                currPage--;
                txt_nodata.setVisibility(View.VISIBLE);
                mSuperRefresh.setVisibility(View.GONE);
            }
        });
    }


    /**
     * 获取油站列表
     */
    private void requestOil() {
        // Mirrors `requestSotore`, but uses the gas-station endpoint, sends type "2" and no order,
        // and fills `mAdapter`.
        key = mEditSearch.getText().toString();
        HashMap<String,String> map = new HashMap<>();
        map.put("lat", ""+ latitude);
        map.put("lng", ""+ longtitude);
        map.put("page", ""+ currPage);
        map.put("key", key);
        map.put("type", "2");

        new BaseDataPresenter(CarCategoryListActivity.this).loadData("http://api.example/v1/search/getGasStationList", map, null, new IBaseDataListener() {
            @Override
            public void onSuccess(BaseDataBean baseDataBean) {
                ArrayList response = (ArrayList) baseDataBean.response;
                // Same visibility rule as the store request: the no-data text appears only when
                // page 1 is empty.
                if (response == null || response.size() == 0) {

                    if (currPage == 1) {
                        txt_nodata.setVisibility(View.VISIBLE);
                        mSuperRefresh.setVisibility(View.GONE);
                    } else {
                        txt_nodata.setVisibility(View.GONE);
                        mSuperRefresh.setVisibility(View.VISIBLE);
                    }
                } else {
                    txt_nodata.setVisibility(View.GONE);
                    mSuperRefresh.setVisibility(View.VISIBLE);
                }

                if (response != null && response.size() > 0){
                    Log.e("门店数量", ""+response.size());
                    // Page 1 replaces the gas-station list; later pages extend it.
                    if (currPage == 1){
                        mAdapter.clearList();
                    }
                    if(mAdapter.getList() != null && mAdapter.getList().size() > 0) {
                        mAdapter.addList(response);
                    } else {
                        mAdapter.setList(response);
                    }

                    mSuperRefresh.onLoadComplete();
                }else{

                    mSuperRefresh.onLoadComplete();
                    // An empty page rolls the counter back, so the next load-more asks for the
                    // same page.
                    currPage--;
                }
            }

            @Override
            public void onFailure(BaseDataBean baseDataBean) {
                // On failure the list is hidden, whatever pages had already loaded.
                Global.showToast(baseDataBean.msg, CarCategoryListActivity.this);
                mSuperRefresh.onLoadComplete();
                currPage--;

                txt_nodata.setVisibility(View.VISIBLE);
                mSuperRefresh.setVisibility(View.GONE);

            }

            @Override
            public void onError() {

                mSuperRefresh.onLoadComplete();
                // Same handling as `onFailure` but without a toast.
                currPage--;
                txt_nodata.setVisibility(View.VISIBLE);
                mSuperRefresh.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Handles only the back image and the search button; tab clicks have their own listeners set
     * in `initTab`.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.image_car_category_list_back:

                finish();
                break;
            case R.id.tv_car_category_list_search:

                // Search always starts at page 1. An empty box only shows a toast and sends no
                // request.
                currPage = 1;
                key = mEditSearch.getText().toString();
                if (TextUtils.isEmpty(key)){
                    Global.showToast("请输入关键字", CarCategoryListActivity.this);
                } else {

                    // The search goes to whichever tab is active.
                    if (oil){
                        requestOil();
                    } else {
                        requestSotore();
                    }
                }
                break;
        }

    }
}
