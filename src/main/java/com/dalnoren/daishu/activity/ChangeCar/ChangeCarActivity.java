/*
 * Lists modification stores in pages, filtered by an area picked from a popup list that is fetched
 * per city. Start-up reads coordinates and city from the intent and fetches the area list; its
 * success loads page 1 of stores. The pull-to-refresh listener restarts from page 1, load-more
 * appends the next page, and an area click either opens the picker or, with no coordinates yet,
 * flags a location lookup first. currPage, currSelected, addressList and currLocation are shared
 * by all these callbacks and decide what each store request sends.
 */
package com.dalnoren.daishu.activity.ChangeCar;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.dalnoren.daishu.R;
import com.dalnoren.daishu.activity.BaseActivity;
import com.dalnoren.daishu.adapter.ChangeCar.ChangeCarAdapter;
import com.dalnoren.daishu.bean.BaseDataBean;
import com.dalnoren.daishu.data.Global;
import com.dalnoren.daishu.listener.IBaseDataListener;
import com.dalnoren.daishu.presenter.BaseDataPresenter;
import com.dalnoren.daishu.utils.LocationUtil;
import com.dalnoren.daishu.view.ChoosePopupwindow;
import com.dalnoren.daishu.view.SuperRefreshLayout;
import com.dalnoren.daishu.view.TopBarView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ChangeCarActivity extends BaseActivity {
    /**
     * 1-based page of the store list last asked for, sent as "page"; success keeps it and an empty
     * or failed reply steps it back.
     */
    public int currPage = 1;

    public RelativeLayout mRelativeLayout;
    public SuperRefreshLayout mSuperRefresh;
    public TopBarView mTopbar;
    public ListView mListView;
    public boolean mIsLoadMore;
    private Intent intent;
    private double currLng;
    private double currLat;
    private String city;
    /**
     * Areas from the server with a "全部" entry (id "0") put at index 0; stays null until the first
     * area list arrives.
     */
    private ArrayList<Map<String, String>> addressList;
    /**
     * Area title to pre-select; the default matches the inserted index-0 entry, and a location
     * result replaces it with the district.
     */
    public String currLocation="全部";
    /**
     * Sent as "pid" with every area-list request.
     */
    private String typeid = "2";
    /**
     * Index into addressList of the chosen area; 0 before any choice, which is the "全部" entry once
     * the list has loaded.
     */
    private int currSelected;
    private ChoosePopupwindow popupwindow;
    private TextView mTxtAddress;
    public ChangeCarAdapter mAdapter;
    /**
     * Set by an area click made while no coordinates are known, so that refreshing locates the
     * device before loading stores.
     */
    public boolean mStartLoaction;
    public ImageView mIvSearch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_car);
        init();
    }

    @Override
    protected void onResume() {
        // Asks the layout to refresh whenever the screen comes back, and resets the page so the
        // reload starts again from page 1.
        mSuperRefresh.setRefreshingLoad();
        currPage=1;
        super.onResume();
    }

    private void init() {
        mTopbar = (TopBarView) findViewById(R.id.tobbar_change_car);
        mSuperRefresh = (SuperRefreshLayout) findViewById(R.id.sr_change_car);
        mListView = (ListView) findViewById(R.id.listview_change_car);
        mAdapter = new ChangeCarAdapter(this);
        mListView.setAdapter(mAdapter);
        initTopbarAndRefreshing();
        mIsLoadMore = false;

        intent = getIntent();
        // Coordinates are taken only when both extras are present; otherwise both stay 0, which
        // later code reads as "no location yet".
        if (getIntent() != null) {
            if (intent.getStringExtra("longtitude") != null && intent.getStringExtra("latitude") != null) {
                currLng = Double.parseDouble(intent.getStringExtra("longtitude"));
                currLat = Double.parseDouble(intent.getStringExtra("latitude"));
            }
        }

        if (getIntent() != null) {
            if (getIntent().getStringExtra("city") != null) {
                city = getIntent().getStringExtra("city");
            }
        }
        // Runs even when no city extra was passed, in which case the request carries a null
        // "city".
        getShaiXuanList(city);
    }


    private void initTopbarAndRefreshing() {
        mTopbar.setTitle("爱车改装");
        mTxtAddress = mTopbar.showChangeCar();
        mTopbar.setOnChangeCarListener(new TopBarView.OnChangeCarListener() {
            @Override
            public void searchClick() {

            }

            @Override
            public void addressClick(View view) {
                // Both coordinates must be non-zero before the picker opens, because the area list
                // comes from a located city.
                if(currLat!=0 && currLng!=0){
                    showPopupWidnow(view);
                }else{
                    // Sets the flag and starts a refresh, so onRefreshing takes the locate-first
                    // branch instead of loading stores with no position.
                    mStartLoaction=true;
                    mSuperRefresh.setRefreshingLoad();
                }
            }
        });
        mSuperRefresh.setCanLoadMore();
        mSuperRefresh.setSuperRefreshLayoutListener(new SuperRefreshLayout.SuperRefreshLayoutListener() {
            @Override
            public void onRefreshing() {
                // Loads stores directly when a location is known or none was asked for. Otherwise
                // it locates first, and startLocation(true) refetches the area list, whose success
                // then loads the stores. Either way from page 1.
                mIsLoadMore = false;
                currPage = 1;
                if((currLat!=0 && currLng!=0) ||!mStartLoaction){
                    mAdapter.clearList();
                    getStoreTempData();
                }else {
                    mAdapter.clearList();
                    startLocation(true);
                }

            }

            @Override
            public void onLoadMore() {
                mIsLoadMore = true;
                // The page advances before the request. An empty or failed reply rolls it back.
                currPage = currPage + 1;
                // Logs the page being requested.
                Log.e("当前页面", currPage + "&&&");
                getStoreTempData();
            }
        });
        mSuperRefresh.setRefreshingLoad();
    }


    /**
     * 获取店铺列表数据
     */
    private void getStoreTempData() {
        HashMap<String, String> paramMap = new HashMap<>();
        paramMap.put("page", currPage + "");
        // The area filter is only sent once the area list exists; before that the request carries
        // only the page.
        if (addressList != null) {
            // currSelected must be a valid index into addressList; the picker and the title search
            // in getShaiXuanList are what set it.
            paramMap.put("area", addressList.get(currSelected).get("id"));
        }
        new BaseDataPresenter(ChangeCarActivity.this).loadData("http://api.backend.example/v1/Modification/index", paramMap, null, new IBaseDataListener() {
            @Override
            public void onSuccess(BaseDataBean data) {
                ArrayList<Map<String, String>> maps = (ArrayList<Map<String, String>>) data.response;
                if (maps != null && maps.size() > 0) {
                    // Later pages append and page 1 replaces, so page-1 replies that overlap
                    // (refresh, onResume, area list) do not repeat rows.
                    if (currPage > 1 && mAdapter.getList() != null && mAdapter.getList().size() > 0) {
                        mAdapter.addList(maps);
                    } else {
                        mAdapter.setList(maps);
                    }
                    mSuperRefresh.onLoadComplete();
                } else {
                    mSuperRefresh.onLoadComplete();
                    if (mIsLoadMore == false) {
                        Global.showToast("该地区暂无数据", ChangeCarActivity.this);
                    }
                    // Steps back even on page 1: an empty first page leaves currPage at 0, so the
                    // next load-more asks for page 1 again.
                    currPage = currPage - 1;
                }
            }

            @Override
            public void onFailure(BaseDataBean data) {
                // On failure only later pages roll back, so page 1 is never lowered to 0 here.
                if (currPage > 1) currPage--;
                mSuperRefresh.onLoadComplete();
            }

            @Override
            public void onError() {
                if (currPage > 1) currPage--;
                mSuperRefresh.onLoadComplete();

            }
        });

    }


    /**
     * Any open picker is closed and a new one built, so it always shows the current list,
     * selection and location title.
     */
    private void showPopupWidnow(View view) {
        if (popupwindow != null) {
            popupwindow.dismiss();
        }
        popupwindow = new ChoosePopupwindow(ChangeCarActivity.this, Global.screenWidth, 0, addressList, currSelected, currLocation);
        popupwindow.showAsDropDown(view, -5, 0);
        popupwindow.setOnTextSeclectedListener(new ChoosePopupwindow.OnTextSeclectedListener() {
            @Override
            public void textSelected(int index) {
                // A pick stores the index, shows its title and triggers a refresh, which reloads
                // page 1 filtered by the new area id.
                currSelected = index;
                mTxtAddress.setText(addressList.get(index).get("title"));
                mSuperRefresh.setRefreshingLoad();
            }
        });
        popupwindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Clears the reference so the next open does not dismiss a window that is already
                // closed.
                popupwindow = null;
            }
        });
    }





    /**
     * 开始定位
     * @param isGetList 是否调用获取商家列表的方法
     */
    public void startLocation(final boolean isGetList) {
        // Location results update both the global position and this screen's coordinates, so later
        // area clicks open the picker directly.
        new LocationUtil(ChangeCarActivity.this).
                initLocationAndStart(true, 1000L, false, null).
                setAMapLocationChanged(new LocationUtil.AMapLocationChanged() {
                    @Override
                    public void aMapLocation(AMapLocation aMapLocation) {
                        Global.locationCity = aMapLocation.getCity();
                        Global.mCurrLat = currLat = aMapLocation.getLatitude();
                        Global.mCurrLng = currLng = aMapLocation.getLongitude();
                        mTopbar.setLocationCity(Global.locationCity);
                        Log.e("定位结果", "city " + Global.locationCity + "   **" + aMapLocation.getDistrict());
                        // The district becomes currLocation, so the area-list search below selects
                        // the entry whose title equals it.
                        currLocation = aMapLocation.getDistrict();
                        if(isGetList){
                            getShaiXuanList(aMapLocation.getCity());
                        }
                    }
                });
    }

    //获取筛选的列表
    public void getShaiXuanList(String city) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("city", city);
        map.put("pid", typeid);
        new BaseDataPresenter(this).loadData("http://api.backend.example/v1/store/get_type", map, null, new IBaseDataListener() {

            @Override
            public void onSuccess(BaseDataBean baseBean) {
                Map<String, Object> map = (Map<String, Object>) baseBean.response;
                // The server's "citylist" becomes the picker's data; the "全部" entry is then
                // inserted in front, shifting server entries up by one.
                addressList = (ArrayList<Map<String, String>>) map.get("citylist");
                Map<String, String> m=new HashMap<>();
                m.put("title","全部");
                m.put("id","0");
                addressList.add(0,m);
                // Keeps the first entry whose title equals currLocation; with no match
                // currSelected keeps its previous value.
                for (int i = 0; i < addressList.size(); i++) {
                    if (currLocation.equals(addressList.get(i).get("title"))) {
                        currSelected = i;
                        break;
                    }
                }
                // The store list is fetched only after the area list is ready, so the request can
                // carry the selected area id.
                getStoreTempData();
                mTxtAddress.setText(currLocation);
                mSuperRefresh.onLoadComplete();
            }

            @Override
            public void onFailure(BaseDataBean baseBean) {
                mSuperRefresh.onLoadComplete();
            }

            @Override
            public void onError() {
                mSuperRefresh.onLoadComplete();
            }
        });
    }

}
