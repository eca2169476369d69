/*
 * Lists cars for sale in a grid, split into four tabs by type, with pull-to-refresh and load-more
 * paging. The type id and the current coordinates come from intent extras; the id picks the
 * selected tab and is sent to the server. Refresh, load-more and tab clicks share the state in id,
 * position, PAGE_INDEX and datas. Each of them resets or advances that state and calls
 * requestData. Its callbacks rebuild datas and call updateUI, which swaps between the empty view
 * and the grid and feeds the adapter. Tapping an item opens ShopCarWebAcitivity with a detail URL
 * that depends on the current tab.
 */
package com.dalnoren.daishu.New.Activity.ShopCar;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.Frame.adapter.IAdapterListener;
import com.Frame.uitl.UrlConstant;
import com.Http.DataCallBack;
import com.Http.OkHttpManager;
import com.dalnoren.daishu.New.Adapter.CarShop.ShopCarListAdapter;
import com.dalnoren.daishu.New.Bean.New.ShopCar.ShopCarBean;
import com.dalnoren.daishu.New.Bean.New.ShopCar.ShopCarListBean;
import com.dalnoren.daishu.R;
import com.dalnoren.daishu.activity.BaseActivity;
import com.dalnoren.daishu.utils.ComUtil;
import com.dalnoren.daishu.utils.HyUtil;
import com.dalnoren.daishu.utils.MyToast;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CarListActivity extends BaseActivity implements OnRefreshListener, OnLoadmoreListener, IAdapterListener,View.OnClickListener {
    private LinearLayout lly_left,lly_nodata;
    private TextView txt_title;
    private GridView grid;
    private SmartRefreshLayout refreshLayout;

    private Context context;
    /**
     * Selected tab index, kept equal to id - 2; the adapter receives it, and it picks the detail
     * URL.
     */
    private int position;//查询类型
    private List<ShopCarListBean> datas=new ArrayList<>();
    private ShopCarListAdapter adapter;
    private OkHttpManager okHttpManager ;
    private Gson gson;
    /**
     * 1-based page number sent as "page".
     */
    private int PAGE_INDEX=1;
    /**
     * Tab i stands for type id i + 2, so the four tabs cover ids 2 to 5.
     */
    private String[] title=new String[]{"一口价","以租代购","豪车","全系车型"};
    private TabLayout tabLayout;
    /**
     * Sent as "type"; stays 0 unless the C_FLAG extra is present, and a tab click sets it to the
     * tab index + 2.
     */
    private int  id=0;//传值  车型
    /**
     * Both coordinates stay 0.0 unless both extras are given; they are only passed on to the
     * detail screen.
     */
    private double currLng;
    private double currLat;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_shopcarlist);
        context=this;
        initView();
        initTab();
    }

    private void initView() {
        // C_FLAG is parsed as an int, so "3" gives id 3, which selects tab index 1.
        if (getIntent()!=null&&getIntent().getStringExtra("C_FLAG")!=null){
            id= Integer.parseInt(getIntent().getStringExtra("C_FLAG"));
        }
        // Both extras are needed; the "longtitude" key spelling matches the one passed on in
        // onViewClick.
        if (getIntent()!=null&&getIntent().getStringExtra("longtitude")!=null&&getIntent().getStringExtra("latitude")!=null){
            currLng=Double.parseDouble(getIntent().getStringExtra("longtitude"));
            currLat=Double.parseDouble(getIntent().getStringExtra("latitude"));
        }
        txt_title=findViewById(R.id.txt_title);
        txt_title.setText("汽车商城");
        lly_left=findViewById(R.id.lly_left);
        lly_left.setOnClickListener(this);
        refreshLayout=findViewById(R.id.refresh);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadmoreListener(this);
        grid=findViewById(R.id.grid);
        lly_nodata=findViewById(R.id.lly_nodata);
    }

    private void initTab() {
        tabLayout=findViewById(R.id.tab);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        for (int i=0;i<title.length;i++){
            // Only the tab whose index equals id - 2 is selected; for id 4 that is index 2, and an
            // id outside 2 to 5 selects none.
            if (i==id-2){
                tabLayout.addTab(tabLayout.newTab().setText(title[i]),true);
            }else {
                tabLayout.addTab(tabLayout.newTab().setText(title[i]),false);
            }
        }
            // The first page loads here, before the tab click listeners are attached.
            position=id-2;
            requestData();

        setTabListeners();
    }
    /**
     * On each call a new Gson is created and the OkHttpManager instance is taken again, with its
     * loading dialog turned on, then the current type and page are posted.
     */
    private void requestData() {
        gson=new Gson();
        okHttpManager=OkHttpManager.getInstance();
        okHttpManager.setShowDialog(getContext(),true);
        HashMap<String,String> param=new HashMap<>();
        param.put("type",id+"");
        param.put("page",PAGE_INDEX+"");
        okHttpManager.postRequest(getContext(), R.string.NEWGOODLIST, param, new DataCallBack() {
            @Override
            protected void onFailure(String data, String other, String msg) {
                MyToast.show(getContext(),msg);
                // Both finish calls are made because this one callback serves refresh, load-more
                // and tab switches. A failed page 1 empties the list; a failed later page keeps the
                // rows and is asked for again on the next load-more.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadmore();
                if (PAGE_INDEX>1){
                    PAGE_INDEX--;
                }else {
                    datas=new ArrayList<>();
                }
                updateUI();
            }

            @Override
            protected void onSuccess(String data, String other, String msg) {
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadmore();
                // The response body is parsed into ShopCarBean, whose data list holds the page's
                // items.
                ShopCarBean bean=gson.fromJson(data,ShopCarBean.class);
                if (bean.getData()!=null){
                    // Page 1 replaces the list and enables load-more, and later pages append to
                    // it. A null data field disables load-more.
                    if (PAGE_INDEX==1){
                        datas=bean.getData();
                        refreshLayout.setEnableLoadmore(true);
                    }else {
                        datas.addAll(bean.getData());
                    }
                }else {
                    if (PAGE_INDEX==1){
                        datas=new ArrayList<>();
                        refreshLayout.setEnableLoadmore(false);
                    }else {
                        refreshLayout.setEnableLoadmore(false);
                        MyToast.show(getContext(),"没有更多了哦~~");
                    }
                }
                updateUI();
            }
        });
    }

    private void initData() {

    }
    // 通过反射取得每个Tab的视图并设置点击切换类型
    private void setTabListeners() {
        for (int i=0;i<tabLayout.getTabCount();i++){
            TabLayout.Tab tab=tabLayout.getTabAt(i);
            if (tab==null){
                // Returning here, and not skipping to the next tab, leaves every later tab without
                // a listener too.
                return;
            }
            Class<?> c=tab.getClass();
            try {
                // Reads the tab's private "mView" field by reflection; if that lookup fails, the
                // exception is printed and this tab gets no listener.
                Field field=c.getDeclaredField("mView");
                field.setAccessible(true);
                final View view= (View) field.get(tab);
                if (view==null){
                    return;
                }
                // The index is kept in the view's tag so that the click listener can read it back.
                view.setTag(i);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int pos= (int) view.getTag();
                        position=pos;
                        // Tab index 0 maps to type id 2, matching the mapping used in initTab.
                        id=pos+2;
                        // The list and page are reset before the request; the adapter gets the new
                        // position at once, and its rows are replaced when updateUI runs after the
                        // response.
                        datas=new ArrayList<>();
                        PAGE_INDEX=1;
                        if (adapter!=null){
                            adapter.setPosition(position);
                            adapter.notifyDataSetChanged();
                        }
                        requestData();
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * Called from both request callbacks; an empty list shows the empty view and hides the grid.
     */
    private void updateUI(){
        if (HyUtil.isEmpty(datas)){
            lly_nodata.setVisibility(View.VISIBLE);
            grid.setVisibility(View.GONE);
        }else {
            lly_nodata.setVisibility(View.GONE);
            grid.setVisibility(View.VISIBLE);
        }
        // The adapter is only created on the first call; later calls hand it the current list
        // through refresh.
        if (adapter==null){
            adapter=new ShopCarListAdapter(getContext(), datas);
            adapter.setListener(this);
            adapter.setPosition(position);
            grid.setAdapter(adapter);
        }else {
            adapter.refresh(datas);
            adapter.setPosition(position);
        }
    }

    @Override
    public void onViewClick(int actionID, Object param, int index) {
        Intent intent=new Intent(this, ShopCarWebAcitivity.class);
        // Only clicks on lly_click for an item with a non-null id open the detail screen; index is
        // the row reported by the adapter.
        if (actionID==R.id.lly_click&& HyUtil.isNoEmpty(datas)&&datas.get(index)!=null&&datas.get(index)!=null&&datas.get(index).getId()!=null){
            // Tab index 1 builds its URL from CARFENQIURL and every other tab from CARYIKOUJIAURL,
            // each with the item id, passed on as "C_FLAG".
            if (position!=1){
                String url= ComUtil.intentUrl(context, UrlConstant.CARYIKOUJIAURL, datas.get(index).getId());
                intent.putExtra("C_FLAG",url);
            }else {
                String url= ComUtil.intentUrl(context, UrlConstant.CARFENQIURL, datas.get(index).getId());
                intent.putExtra("C_FLAG",url);
            }
            intent.putExtra("C_FLAG_TITLE",datas.get(index).getTitle());
            // The coordinates are passed as strings, so an unset value arrives as "0.0".
            intent.putExtra("latitude",currLat+"");
            intent.putExtra("longtitude",currLng+"");
            startActivity(intent);
        }
    }

    @Override
    public void onLoadmore(RefreshLayout refreshlayout) {
        // The page number goes up before the request; a failed request steps it back.
        PAGE_INDEX++;
        requestData();
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        // Pull-to-refresh restarts from page 1 with an empty list, so the response replaces the
        // rows.
        datas=new ArrayList<>();
        PAGE_INDEX=1;
        requestData();
    }

    @Override
    public void onClick(View v) {
        // Only the left header area is handled; it closes the screen.
        switch (v.getId()){
            case R.id.lly_left:
                finish();
                break;
        }
    }
}
