/*
 * Lists shops near a position passed in the launching Intent, fetched from the server page by page
 * into a ListView that supports pull-to-refresh and load-more. Two filter labels open dropdown
 * popups of service types and shop types. Each option list is fetched once and cached in a field.
 * Picking an option stores its id, resets to page 1 and fetches again. PAGE_INDEX, datas and the
 * two chosen ids are state shared across these paths: RequestData reads them to build the query,
 * and its callback uses PAGE_INDEX to decide whether to replace or append rows. Tapping a row
 * opens a web page for that shop.
 */
package com.dalnoren.daishu.New.Activity.Main;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.Frame.adapter.IAdapterListener;
import com.Frame.uitl.GsonUtils;
import com.Http.DataCallBack;
import com.Http.OkHttpManager;
import com.dalnoren.daishu.New.Activity.ShopCar.ShopCarWebAcitivity;
import com.dalnoren.daishu.New.Adapter.Main.BeautyListAdapter;
import com.dalnoren.daishu.New.Bean.New.Main.BeautyBean;
import com.dalnoren.daishu.New.Bean.New.Main.BeautySerBean;
import com.dalnoren.daishu.New.Bean.New.Main.BeautyShopBean;
import com.dalnoren.daishu.R;
import com.dalnoren.daishu.activity.BaseActivity;
import com.dalnoren.daishu.data.Global;
import com.dalnoren.daishu.utils.HyUtil;
import com.dalnoren.daishu.utils.MyToast;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click handler for the back button and the two filter labels, its own refresh and
 * load-more listener, and the adapter's row-click listener.
 */
public class BeautyListActivity extends BaseActivity implements View.OnClickListener, OnRefreshLoadmoreListener,IAdapterListener {

    private LinearLayout lly_left;

    private SmartRefreshLayout refreshLayout;
    private ListView mylist;
    private BeautyListAdapter adapter;
    /**
     * Stays null until the first shop response arrives. Page 1 replaces it and later pages append
     * to it, and updateUI hands it to the adapter.
     */
    private List<BeautyBean>datas;
    private String city;
    private Context mContext;
    /**
     * Both coordinates stay 0.0 unless the Intent carries both extras, and they are always sent as
     * lat and lng.
     */
    private double currLng;
    private double currLat;

    /**
     * Ids of the chosen service and shop filters. They are null until an option is picked and are
     * only put in the query once set.
     */
    private String serid;
    private String shopid;

    OkHttpManager okHttpManager;
    private TextView txt_title,txt_shoptype,txt_sertype;
    private SerPop serpopupwindow;
    private ShopPop shoppopwindow;

    /**
     * A non-empty cached list lets the matching label reopen its popup without a network call.
     */
    private List<BeautySerBean> beautyserDatas=new ArrayList<>();
    private List<BeautyShopBean>beautyshopDatas=new ArrayList<>();

    /**
     * Index of the highlighted option in each popup. It defaults to 0, so the first option shows
     * the check mark before anything is picked.
     */
    private int clickserposition;
    private int clickshopposition;

    /**
     * Page number sent to the server, starting at 1.
     */
    private int PAGE_INDEX = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_beauty_list);
        initView();
    }

    private void initView() {

        // Both extras must be present before either is parsed, and parseDouble throws
        // NumberFormatException on text that is not numeric.
        if(getIntent()!=null&&getIntent().getStringExtra("longtitude")!=null&&getIntent().getStringExtra("latitude")!=null){
            currLng=Double.parseDouble(getIntent().getStringExtra("longtitude"));
            currLat=Double.parseDouble(getIntent().getStringExtra("latitude"));
        }
        if(getIntent()!=null&&getIntent().getStringExtra("city")!=null){
            city=getIntent().getStringExtra("city");
        }
        mContext=this;
        okHttpManager = OkHttpManager.getInstance();

        txt_shoptype=findViewById(R.id.txt_shoptype);
        txt_sertype=findViewById(R.id.txt_sertype);
        txt_shoptype.setOnClickListener(this);
        txt_sertype.setOnClickListener(this);
        refreshLayout = (SmartRefreshLayout)findViewById(R.id.refresh);
        refreshLayout.setOnRefreshListener(BeautyListActivity.this);
        refreshLayout.setOnLoadmoreListener(BeautyListActivity.this);
        mylist=findViewById(R.id.my_list);

        txt_title=findViewById(R.id.txt_title);
        txt_title.setText("店铺筛选");
        lly_left=findViewById(R.id.lly_left);
        lly_left.setOnClickListener(this);

        // First load: page 1 with no filters.
        RequestData();
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.lly_left:
                finish();
            break;

            case R.id.txt_shoptype:
                ShoptypeRequest();
            break;

            case R.id.txt_sertype:
                ServerTypeRequest();
            break;

        }
    }

    //服务类型
    private void ServerTypeRequest() {
        // A cached list reopens the popup straight away, so the request runs only while the list
        // is empty.
        if(!HyUtil.isEmpty(beautyserDatas)&&beautyserDatas.size()!=0){
            updateSerPop();
        }else{
            okHttpManager.setShowDialog(BeautyListActivity.this,true);
            HashMap<String, String> params = new HashMap<>();
            okHttpManager.postRequest2(BeautyListActivity.this, R.string.CARGETALL, params, new DataCallBack() {
                @Override
                protected void onFailure(String data, String other, String msg) {
                    if (HyUtil.isNoEmpty(msg)) {
                        MyToast.show(getContext(), msg);
                    }
                }

                @Override
                protected void onSuccess(String data, String other, String msg) {
                    if (HyUtil.isNoEmpty(data)) {
                        try {
                            JSONObject jsonObject=new JSONObject(data);
                            // The service-type response wraps its array under a "data" key, while
                            // the shop-type response is parsed directly.
                            String res=jsonObject.getString("data");
                            beautyserDatas = GsonUtils.jsonToArrayList(res, BeautySerBean.class);
                            // After the first fetch, the popup opens on its own only if no service
                            // type has been chosen yet.
                            if(HyUtil.isEmpty(txt_sertype.getText().toString())){
                                updateSerPop();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        }
    }

    private void updateSerPop() {
        if(serpopupwindow!=null){
            serpopupwindow.dismiss();
        }
        // A fresh popup is built each time because SerPop creates its rows in its constructor from
        // the list and the highlight index.
        serpopupwindow=new SerPop(beautyserDatas,clickserposition);
        serpopupwindow.showAsDropDown(txt_sertype, -5, 0);
    }
    private void updateShopPop() {
        if(shoppopwindow!=null){
            shoppopwindow.dismiss();
        }
        shoppopwindow=new ShopPop(beautyshopDatas,clickshopposition);
        // This popup is also anchored under the service-type label, offset 5 px to the left.
        shoppopwindow.showAsDropDown(txt_sertype, -5, 0);
    }

    //店铺类型
    private void ShoptypeRequest() {
        if(!HyUtil.isEmpty(beautyshopDatas)&&beautyshopDatas.size()!=0){
            updateShopPop();
        }else{
            okHttpManager.setShowDialog(BeautyListActivity.this,true);
            HashMap<String, String> params = new HashMap<>();
            okHttpManager.postRequest(BeautyListActivity.this, R.string.SHOPJOIN, params, new DataCallBack() {
                @Override
                protected void onFailure(String data, String other, String msg) {
                    if (HyUtil.isNoEmpty(msg)) {
                        MyToast.show(getContext(), msg);
                    }
                }

                @Override
                protected void onSuccess(String data, String other, String msg) {
                    if (HyUtil.isNoEmpty(data)) {
                        // The whole response body is parsed as the array of shop types.
                        beautyshopDatas = GsonUtils.jsonToArrayList(data, BeautyShopBean.class);
                        if(HyUtil.isEmpty(txt_shoptype.getText().toString())){
                            updateShopPop();
                        }
                    }
                }
            });
        }
    }
    @Override
    public void onLoadmore(RefreshLayout refreshlayout) {
        // The page number is bumped before the request, unless no rows have come yet (a failed
        // first page): then page 1 is asked for again. The callback reads PAGE_INDEX to decide
        // between appending and replacing.
        if (HyUtil.isNoEmpty(datas)) PAGE_INDEX = PAGE_INDEX + 1;
        RequestData();
    }
    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        PAGE_INDEX = 1;
        RequestData();
    }
    @Override
    public void onViewClick(int viewtype, Object data, int position) {
        Intent intent=new Intent(getContext(),ShopCarWebAcitivity.class);
        // The row position indexes datas, which is the list the adapter shows.
        intent.putExtra("C_FLAG","http://app.example/index/index/weixiudian/id/"+datas.get(position).getId());
        startActivity(intent);
    }

    private void RequestData() {
        okHttpManager.setShowDialog(BeautyListActivity.this,true);
        // Every value goes in as a string, so doubles are concatenated with "": for example, 0.0
        // becomes "0.0".
        HashMap map = new HashMap();
        map.put("lat", currLat + "");
        map.put("lng", currLng + "");
        map.put("page", PAGE_INDEX + "");

        // A filter is sent only once it has been picked, and nothing here clears it afterwards.
        if (HyUtil.isNoEmpty(serid)) {
            map.put("service_type", serid + "");
        }
        if (HyUtil.isNoEmpty(shopid)) {
            map.put("joinid", shopid + "");
        }
        okHttpManager.postRequest(BeautyListActivity.this, R.string.GET_REPAIR_STORE, map, new DataCallBack() {
            @Override
            protected void onFailure(String data, String other, String msg) {
                // Both finish calls run on every outcome, so whichever indicator is active stops.
                // A failed later page is asked for again by the next load-more.
                if (PAGE_INDEX > 1) PAGE_INDEX--;
                refreshLayout.finishLoadmore();
                refreshLayout.finishRefresh();
            }

            @Override
            protected void onSuccess(String jsonStr, String other, String msg) {
                refreshLayout.finishLoadmore();
                refreshLayout.finishRefresh();
                if (HyUtil.isNoEmpty(jsonStr)) {

                    // For example, if page 2 returns 10 rows while 20 are shown, they are appended
                    // and the list grows to 30.
                    List<BeautyBean> data = GsonUtils.jsonToArrayList(jsonStr, BeautyBean.class);
                    if (HyUtil.isNoEmpty(data)) {
                        // Page 1 replaces the list and turns load-more back on, and later pages
                        // append. An empty page turns load-more off.
                        if (PAGE_INDEX == 1) {
                            datas = data;
                            refreshLayout.setEnableLoadmore(true);
                        } else {
                            datas.addAll(data);
                        }
                    }else{
                        // An empty first page clears the list and turns load-more off, so the user
                        // is not offered more pages of nothing.
                        if (PAGE_INDEX == 1) {
                            datas = new ArrayList<>();
                            refreshLayout.setEnableLoadmore(false);
                            MyToast.show(getContext(), "暂时没有店铺哦");
                        } else {
                            refreshLayout.setEnableLoadmore(false);
                            MyToast.show(getContext(), "没有更多了哦~~");
                        }
                    }
                } else {
                    // An empty response body resets the list whatever the page.
                    datas = new ArrayList<>();
                }
                updateUI();
            }
        });
    }

    private void updateUI() {
        // The adapter is created on the first response, and after that it is only refreshed with
        // the current list.
        if(adapter==null){
            adapter=new BeautyListAdapter(getContext(),datas);
            adapter.setListener(this);
            mylist.setAdapter(adapter);
        }else{
            adapter.refresh(datas);
        }
    }

   /**
    * Dropdown listing service types, one TextView per entry. The row at index tag is drawn red
    * with a check mark.
    */
   public class SerPop extends PopupWindow {
        public SerPop(List<BeautySerBean> list,int tag) {
            // Rows are added to the linear_ddddd container of the shared choose layout.
            View view = LayoutInflater.from(mContext).inflate(R.layout.view_choose, null);
            LinearLayout linear_ddddd = (LinearLayout) view.findViewById(R.id.linear_ddddd);
            //添加条目
            int dp_8 = Global.dipTopx(mContext, 8);
            if(list!=null){
                int size = list.size();
                for (int i = 0; i < size; i++) {
                    TextView textView = new TextView(mContext);
                    // For example, with tag 0 and three entries, only the first row gets the red
                    // text and the right-hand check icon.
                    if (tag == i) {
                        textView.setTextColor(mContext.getResources().getColor(R.color.text_color_red_2));
                        Drawable drawable = ContextCompat.getDrawable(mContext, R.mipmap.pic_dui_hao_icon);
                        // 这一步必须要做,否则不会显示.
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        //左、上、右、下
                        textView.setCompoundDrawables(null, null, drawable, null);
                    }else{
                        textView.setTextColor(mContext.getResources().getColor(R.color.text_color_2));
                    }
                    textView.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white));
                    textView.setText(list.get(i).getName());
                    textView.setTextSize(14);
                    textView.setPadding(Global.dipTopx(mContext, 30), dp_8, Global.dipTopx(mContext, 30), dp_8);

                    // The row index is stored as the view tag, and the click handler reads it back
                    // to find the chosen entry.
                    textView.setTag(i);
                    // 设置文字的对齐方式
                    textView.setGravity(Gravity.START);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT);
                    params.setMargins(0, Global.dipTopx(mContext, 1), 0, 0);
                    textView.setLayoutParams(params);
                    textView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            int tag = (int) v.getTag();
                            clickserposition=tag;
                            // The handler reads the beautyserDatas field rather than the
                            // constructor's list. updateSerPop passes that same field, so the
                            // indices match.
                            txt_sertype.setText(beautyserDatas.get(tag).getName());
                            serid=beautyserDatas.get(tag).getId();
                            // A new filter restarts paging from page 1, so the response replaces
                            // the list instead of appending to it.
                            PAGE_INDEX = 1;
                            RequestData();
                            dismiss();
                        }
                    });
                    linear_ddddd.addView(textView);
                }

                // Content, size and background are set only when the list is non-null.
                setContentView(view);
                // The popup spans the whole screen width and is as tall as its rows.
                setWidth(Global.screenWidth);
                setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
                setFocusable(true);
                // A translucent black background: alpha 0xb0 is 176 of 255, about 69% opacity.
                ColorDrawable cd = new ColorDrawable(0xb0000000);
                setBackgroundDrawable(cd);
            }
        }
    }
    //店铺类型Pop
    public class ShopPop extends PopupWindow {
        public ShopPop(List<BeautyShopBean> list,int tag) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.view_choose, null);
            LinearLayout linear_ddddd = (LinearLayout) view.findViewById(R.id.linear_ddddd);
            //添加条目
            int dp_8 = Global.dipTopx(mContext, 8);
            if(list!=null){
                int size = list.size();
                for (int i = 0; i < size; i++) {
                    TextView textView = new TextView(mContext);
                    // Same highlight rule as SerPop: only index tag is drawn red with the check
                    // mark.
                    if (tag == i) {
                        textView.setTextColor(mContext.getResources().getColor(R.color.text_color_red_2));
                        Drawable drawable = ContextCompat.getDrawable(mContext, R.mipmap.pic_dui_hao_icon);
                        // 这一步必须要做,否则不会显示.
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        //左、上、右、下
                        textView.setCompoundDrawables(null, null, drawable, null);
                    }else{
                        textView.setTextColor(mContext.getResources().getColor(R.color.text_color_2));
                    }
                    textView.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white));
                    textView.setText(list.get(i).getTitle());
                    textView.setTextSize(14);
                    textView.setPadding(Global.dipTopx(mContext, 30), dp_8, Global.dipTopx(mContext, 30), dp_8);

                    textView.setTag(i);
                    // 设置文字的对齐方式
                    textView.setGravity(Gravity.START);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT);
                    params.setMargins(0, Global.dipTopx(mContext, 1), 0, 0);
                    textView.setLayoutParams(params);
                    textView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            int tag = (int) v.getTag();
                            clickshopposition=tag;
                            // The handler reads the beautyshopDatas field, which is the list
                            // updateShopPop passes in, and stores the entry's id as shopid.
                            txt_shoptype.setText(beautyshopDatas.get(tag).getTitle());
                            shopid=beautyshopDatas.get(tag).getId();
                            // A new shop filter also restarts paging from page 1.
                            PAGE_INDEX = 1;
                            RequestData();
                            dismiss();
                        }
                    });
                    linear_ddddd.addView(textView);
                }

                setContentView(view);
                setWidth(Global.screenWidth);
                setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
                setFocusable(true);
                ColorDrawable cd = new ColorDrawable(0xb0000000);
                setBackgroundDrawable(cd);
            }
        }
    }
}
