/*
 * Lets the user book a service at a store: it loads the user's cars, the service types and the
 * nearby stores for the chosen type, then collects a time, name, phone and note and posts the
 * booking. onCreate runs setup in order; initView also starts the service-type request, and then
 * the car-list and store-list requests are fired. State is shared across callbacks: strs and
 * mIdMap turn a displayed car text back into a car id, while shop_id, serid and the
 * name/thumb/phones/address fields hold the current store and service type. YyShopActivity and
 * AddCarInfoActivity are started for results with request codes 1 and 2, and onActivityResult
 * applies their answers.
 */
package com.dalnoren.daishu.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.Frame.uitl.GsonUtils;
import com.Http.DataCallBack;
import com.Http.OkHttpManager;
import com.dalnoren.daishu.New.Activity.CarManager.AddCarInfoActivity;
import com.dalnoren.daishu.New.Bean.New.Main.BeautySerBean;
import com.dalnoren.daishu.R;
import com.dalnoren.daishu.adapter.CarInfoAdapter;
import com.dalnoren.daishu.bean.BaseDataBean;
import com.dalnoren.daishu.data.Global;
import com.dalnoren.daishu.listener.IBaseDataListener;
import com.dalnoren.daishu.presenter.BaseDataPresenter;
import com.dalnoren.daishu.utils.AllUtils;
import com.dalnoren.daishu.utils.HyUtil;
import com.dalnoren.daishu.utils.MyToast;
import com.dalnoren.daishu.view.mytimeview.CustomDatePicker;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * desc :精品预约
 */
public class YuyueActivity extends BaseActivity implements View.OnClickListener {
    private TextView timeview, car_info, shopname, shopphone, shopaddress, suer_btn,txt_type;
    private RelativeLayout choosetime, choosecar, shop_rel;
    private ImageView back, shop_img;
    private CustomDatePicker customDatePicker;
    private Context mContext;
    /**
     * Stays 1 here, so getCarInfoList only ever asks for the first page of cars.
     */
    private int mCurrentPage = 1;
    private PopupWindow carInfoPopupWindow;

    /**
     * carinfolist and shopinfolist are replaced by each server response; shoplist gains every
     * store received by shopByJosnToBean.
     */
    private ArrayList<Map<String, String>> carinfolist, shoplist, shopinfolist;

    private CarInfoAdapter carInfoAdapter;
    /**
     * Maps a car's display text (prov_key followed by num) to its id; it is rebuilt each time the
     * car list loads.
     */
    public HashMap<String, String> mIdMap;

    private EditText edt_beizhu, edt_name, edt_phone;
    /**
     * An empty shop_id means no store is chosen, which the submit button checks; carId stays empty
     * until a car is picked in the popup.
     */
    private String shop_id = "", carId = "";

    /**
     * Display texts of the pickable cars, in the same order as the popup list, so a clicked row's
     * position indexes into it.
     */
    private ArrayList<String> strs;

    OkHttpManager okHttpManager;
    /**
     * Service type id sent with the store lookup, with the booking and to YyShopActivity; it
     * starts as "1" and changes when a type is picked in SerPop.
     */
    private String serid;

    private SerPop serpopupwindow;
    //服务类型
    private List<BeautySerBean> beautyserDatas = new ArrayList<>();
    /**
     * Index of the last picked service type, which SerPop marks; it starts at 0, matching the
     * first type that ServerTypeRequest writes into txt_type after loading.
     */
    private int clickserposition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yuyue_layout);
        mContext = this;
        strs = new ArrayList<>();
        // Must be set before getfixPoint runs, because that request sends it as service_type.
        serid = "1";
        initView();
        initlistener();
        initTimeDialog();
        getCarInfoList();
        getfixPoint();
    }

    private void initView() {
        okHttpManager = OkHttpManager.getInstance();
        carinfolist = new ArrayList();
        shoplist = new ArrayList();
        car_info = findViewById(R.id.car_info);
        timeview = findViewById(R.id.time);
        back = findViewById(R.id.back);
        shop_rel = findViewById(R.id.shop_rel);
        choosetime = findViewById(R.id.choosetime);
        choosecar = findViewById(R.id.choosecar);

        edt_beizhu = findViewById(R.id.edt_beizhu);
        edt_name = findViewById(R.id.edt_name);
        edt_phone = findViewById(R.id.edt_phone);
        suer_btn = findViewById(R.id.suer_btn);
        shop_img = findViewById(R.id.shop_img);
        shopname = findViewById(R.id.shopname);
        shopphone = findViewById(R.id.shopphone);
        shopaddress = findViewById(R.id.shopaddress);
        txt_type = findViewById(R.id.txt_type);
        txt_type.setOnClickListener(this);
        // On this first call the type list is still empty, so it is fetched, and on success the
        // popup opens by itself.
        ServerTypeRequest();
    }

    private void initlistener() {
        back.setOnClickListener(this);
        shop_rel.setOnClickListener(this);
        choosetime.setOnClickListener(this);
        choosecar.setOnClickListener(this);
        suer_btn.setOnClickListener(this);
    }

    private void initTimeDialog() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
        String now = sdf.format(new Date());

        // The selectable range runs from now to one year ahead: 365 * 24 * 60 * 60 * 1000 =
        // 31,536,000,000 ms, which only fits because the 365L makes the product a long.
        customDatePicker = new CustomDatePicker(this, new CustomDatePicker.ResultHandler() {
            @Override
            public void handle(String time) { // 回调接口，获得选中的时间
                timeview.setText(time);
            }
        }, now, sdf.format(new Date(System.currentTimeMillis() + 365L * 24 * 60 * 60 * 1000))); // 可预约一年内，日期格式请用：yyyy-MM-dd HH:mm
        customDatePicker.showSpecificTime(true); // 显示时和分
        customDatePicker.setIsLoop(true); // 允许循环滚动
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.choosecar:
                // strs is empty when no loaded car had both prov_key and num, so the user is sent
                // to add a car; a 2000 result reloads the list in onActivityResult.
                if (strs.size() == 0) {
                    Intent intent = new Intent(mContext, AddCarInfoActivity.class);
                    startActivityForResult(intent, 2);
                } else {
                    // strs is only filled by getActivateCarList, which also builds this popup, so
                    // the popup exists on this branch; a second tap closes it.
                    if (carInfoPopupWindow.isShowing()) {
                        showPop(false);
                    } else {
                        showPop(true);
                    }
                }
                break;
            case R.id.choosetime:
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
                String now = sdf.format(new Date());
                // The picker opens positioned at the current minute.
                customDatePicker.show(now);
                break;
            case R.id.shop_rel:
                Intent intent = new Intent(mContext, YyShopActivity.class);
                intent.putExtra("serid",serid);
                // Request code 1 pairs with result code 1000 in onActivityResult, which carries
                // the picked store back.
                startActivityForResult(intent, 1);
                break;
            case R.id.suer_btn:
                // Checks run in order: phone length must be exactly 11 characters, then every
                // field must be filled, then a store must be chosen; for example a 10-digit phone
                // shows the phone message even if other fields are empty.
                if (edt_phone.getText().length() != 11) {
                    Global.showToast("请填写正确的手机号~！", mContext);
                } else if (inputIsNull()) {
                    Global.showToast("请填写所有信息后再次预约~！", mContext);
                } else if (!shop_id.equals("")) {
                    postInfo();
                } else {
                    Global.showToast("请选择要预约的商铺~！", mContext);
                }
                break;
            case R.id.txt_type:
                ServerTypeRequest();
                break;
            default:
                break;
        }
    }
    //服务类型请求，已有数据时直接弹出列表
    private void ServerTypeRequest() {
        // When types are already loaded, tapping txt_type only reopens the popup without a network
        // call.
        if (!HyUtil.isEmpty(beautyserDatas) && beautyserDatas.size() != 0) {
            updateSerPop();
            return;
        }
        okHttpManager.setShowDialog(this, true);
        HashMap<String, String> carPartsrMap = new HashMap<>();
        okHttpManager.postRequest2(this, R.string.CARGETALL, carPartsrMap, new DataCallBack() {
            @Override
            protected void onFailure(String data, String other, String msg) {
                if (HyUtil.isNoEmpty(msg)) {
                    MyToast.show(getContext(), msg);
                }
            }

            @Override
            protected void onSuccess(String data, String other, String msg) {
                // The response's "data" field holds an array of BeautySerBean; only the first name
                // is shown in txt_type here, and serid keeps its value until a type is picked.
                if (HyUtil.isNoEmpty(data)) {
                    JSONObject json = null;
                    try {
                        json = new JSONObject(data);
                        String datas = json.getString("data");
                        beautyserDatas = GsonUtils.jsonToArrayList(datas, BeautySerBean.class);
                        if (!HyUtil.isEmpty(beautyserDatas) && beautyserDatas.size() != 0) {
                            txt_type.setText(beautyserDatas.get(0).getName());
                            updateSerPop();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Dismisses any open popup before building a new one, so only one is ever shown and it
     * reflects the current clickserposition.
     */
    private void updateSerPop() {
        if (serpopupwindow != null) {
            serpopupwindow.dismiss();
        }
        //传递一个标识，标记哪个已经选中
        serpopupwindow = new SerPop(beautyserDatas, clickserposition);
        // Shown under txt_type, shifted 5 pixels left.
        serpopupwindow.showAsDropDown(txt_type, -5, 0);
    }

    private void showPop(boolean show) {
        if (show) {
            carInfoPopupWindow.showAsDropDown(car_info);
        } else {
            carInfoPopupWindow.dismiss();
        }
    }

    private void createCarPop() {
        View popview = LayoutInflater.from(this).inflate(R.layout.yuyue_carinfo_choose_layout, null);
        ListView listView = popview.findViewById(R.id.carinfo_listview);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The clicked text is looked up in mIdMap to get the car id sent by postInfo; if
                // mIdMap were null, carId would keep its old value.
                car_info.setText(strs.get(position));
                if (mIdMap != null)
                    carId = mIdMap.get(car_info.getText().toString());

                Log.e("123", "" + carId);

                carInfoPopupWindow.dismiss();
            }
        });
        carInfoAdapter = new CarInfoAdapter(strs, mContext);
        listView.setAdapter(carInfoAdapter);
        // Focusable, with a transparent background and outside touches enabled, so tapping outside
        // the list closes it.
        carInfoPopupWindow = new PopupWindow(popview, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        carInfoPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        carInfoPopupWindow.setOutsideTouchable(true);
        carInfoPopupWindow.setTouchable(true);
    }

    /**
     * 获取车辆信息
     */
    private void getCarInfoList() {
        HashMap<String, String> params = new HashMap<>();
        params.put("page", "" + mCurrentPage);
        new BaseDataPresenter(mContext).loadData("http://app.example/v1/KulalaMemberCar/getCarList", params, null, new IBaseDataListener() {
            @Override
            public void onSuccess(BaseDataBean baseDataBean) {
                // The response is cast to a list of string maps; a null or empty list means the
                // user has no car, so the add-car screen opens with request code 2.
                carinfolist = (ArrayList<Map<String, String>>) baseDataBean.response;
                if (carinfolist != null && carinfolist.size() > 0) {
                    getActivateCarList(carinfolist);
                } else {

                    Intent intent = new Intent(mContext, AddCarInfoActivity.class);
                    startActivityForResult(intent, 2);
                }
            }

            @Override
            public void onFailure(BaseDataBean data) {
                // The server's message is shown as is; a network error is ignored silently.
                Global.showToast(data.msg, mContext);
            }

            @Override
            public void onError() {
            }
        });
    }

    /**
     * 获取有效的车辆信息 并 装载内容
     *
     * @param list
     */
    private void getActivateCarList(ArrayList<Map<String, String>> list) {
        // Cars missing prov_key or num are skipped and cannot be picked. The display text joins
        // the two, e.g. "A" and "12345" give "A12345", which is also the mIdMap key, so two cars
        // with the same text map to the later id.
        mIdMap = new HashMap<>();
        Log.e("123", list.size() + "");
        for (int i = 0; i < list.size(); i++) {
            Map<String, String> map = list.get(i);
            String car_id = map.get("id");
            if (map.get("prov_key") != null && map.get("num") != null) {
                strs.add(map.get("prov_key") + map.get("num"));
                mIdMap.put(map.get("prov_key") + map.get("num"), car_id);
            }
        }
        // The popup is built only after strs is filled, which the choosecar branch relies on.
        createCarPop();
    }

    /**
     * 检测是否设置了所有的入参
     */
    private boolean inputIsNull() {
        // True if the note, name, phone, car or time is empty, or the time still shows the prompt
        // string it starts with.
        if (TextUtils.isEmpty(edt_beizhu.getText().toString()) || TextUtils.isEmpty(edt_name.getText().toString())
                || TextUtils.isEmpty(edt_phone.getText().toString()) || car_info.getText().toString().equals("") || timeview.getText().toString().equals("") || timeview.getText().toString().equals("选择您要预约的时间")) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 获取附近商铺
     */
    private void getfixPoint() {
        HashMap<String, String> params = new HashMap<>();
        params.put("page", "1");
        // Stores are searched around the location kept in Global, for the current serid.
        params.put("lat", "" + Global.mCurrLat);
        params.put("lng", "" + Global.mCurrLng);
        params.put("service_type", serid);
        new BaseDataPresenter(mContext).loadData("http://app.example/v1/store/getlist", params, null, new IBaseDataListener() {
            @Override
            public void onSuccess(BaseDataBean baseDataBean) {
                shopinfolist = (ArrayList<Map<String, String>>) baseDataBean.response;
                if (shopinfolist != null && shopinfolist.size() > 0) {
                    shopByJosnToBean(shopinfolist);
                } else {
                    // With no store found, shop_id is cleared so submitting asks for a store, and
                    // the store views are blanked through refreshShopView.
                    shop_id = "";
                    name = thumb = phones = address = "";
                    refreshShopView();
                    Global.showToast("附近没有相应商铺", mContext);
                }
            }


            @Override
            public void onFailure(BaseDataBean data) {
                Global.showToast(data.msg, mContext);
            }

            @Override
            public void onError() {
            }
        });
    }

    /**
     * 保存商铺列表，并显示第一个商铺
     *
     * @param shopinfolist
     */
    private void shopByJosnToBean(ArrayList<Map<String, String>> shopinfolist) {
        // Every store is appended to shoplist, but only the first is shown and becomes shop_id.
        for (int i = 0; i < shopinfolist.size(); i++) {
            Map<String, String> map = shopinfolist.get(i);
            shoplist.add(map);
            if (i == 0) {
                AllUtils.getInstance().displayImage(shop_img, map.get("thumb"), 2, 0);
                shopname.setText(map.get("name"));
                shopphone.setText(map.get("phone"));
                shopaddress.setText(map.get("address"));
                shop_id = map.get("id");
            }
        }
    }

    /**
     * 提交订单---贷款渠道预约
     */
    private void postInfo() {
        HashMap<String, String> params = new HashMap<>();
        // Values are sent as typed; bespeaktime is the picker's text in yyyy-MM-dd HH:mm form.
        params.put("carid", carId);
        params.put("name", edt_name.getText().toString());
        params.put("phone", edt_phone.getText().toString());
        params.put("content", edt_beizhu.getText().toString());
        params.put("storeid", shop_id);
        params.put("bespeaktime", timeview.getText().toString());
        params.put("service_type", serid);
        new BaseDataPresenter(mContext).loadData("http://app.example/v1/Bespeak/add_loans", params, null, new IBaseDataListener() {
            @Override
            public void onSuccess(BaseDataBean baseDataBean) {

                Global.showToast("预约成功！", mContext);
                // A successful booking closes the screen.
                finish();
            }

            @Override
            public void onFailure(BaseDataBean data) {
                Global.showToast(data.msg, mContext);
            }

            @Override
            public void onError() {
            }
        });
    }

    /**
     * Store details from YyShopActivity's result, or blanked when none is found; refreshShopView
     * shows them.
     */
    String name = "";
    String thumb = "";
    String phones = "";
    String address = "";


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A 1000 result from YyShopActivity carries the store's extras; the view is refreshed only
        // when shop_id came back non-null.
        if (requestCode == 1 && resultCode == 1000) {
            shop_id = data.getStringExtra("shop_id");
            name = data.getStringExtra("name");
            thumb = data.getStringExtra("thumb");
            phones = data.getStringExtra("phone");
            address = data.getStringExtra("address");
            if (shop_id != null) {
                refreshShopView();
            }
        }
        // A 2000 result from the add-car screen reloads the car list.
        if (requestCode == 2 && resultCode == 2000) {
            getCarInfoList();
        }
    }

    private void refreshShopView() {
        AllUtils.getInstance().displayImage(shop_img, thumb, 2, 0);
        shopname.setText(name);
        shopphone.setText(phones);
        shopaddress.setText(address);
    }

    //服务类型列表
    public class SerPop extends PopupWindow {
        /**
         * One TextView is built per service type, tagged with its index; the row at position gets
         * the red text color and a check icon at its end, and the others use the normal color.
         */
        public SerPop(List<BeautySerBean> mList, int position) {
            View convertView = LayoutInflater.from(mContext).inflate(R.layout.view_choose, null);
            LinearLayout linear = (LinearLayout) convertView.findViewById(R.id.linear_ddddd);
            // 8dp vertical padding on each row; 30dp is used horizontally.
            int heights = Global.dipTopx(mContext, 8);
            if (mList != null) {
                for (int a = 0; a < mList.size(); a++) {
                    TextView view = new TextView(mContext);
                    if (position == a) {
                        view.setTextColor(mContext.getResources().getColor(R.color.text_color_red_2));
                        Drawable drawable = ContextCompat.getDrawable(mContext, R.mipmap.pic_dui_hao_icon);
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        view.setCompoundDrawables(null, null, drawable, null);
                    } else {
                        view.setTextColor(mContext.getResources().getColor(R.color.text_color_2));
                    }
                    view.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white));
                    view.setText(mList.get(a).getName());
                    view.setTextSize(14);
                    view.setPadding(Global.dipTopx(mContext, 30), heights, Global.dipTopx(mContext, 30), heights);
                    view.setTag(a);
                    view.setGravity(Gravity.START);
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    // A 1dp top margin separates the rows.
                    lp.setMargins(0, Global.dipTopx(mContext, 1), 0, 0);
                    view.setLayoutParams(lp);
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // A tap records the index, shows the type's name, sets serid to its
                            // id, reloads nearby stores for that type and closes the popup.
                            int tag = (int) v.getTag();
                            clickserposition = tag;
                            txt_type.setText(beautyserDatas.get(tag).getName());
                            serid = beautyserDatas.get(tag).getId();
                            getfixPoint();
                            dismiss();
                        }
                    });
                    linear.addView(view);
                }
                setContentView(convertView);
                // Spans the full screen width, sized to its rows, and focusable so a touch outside
                // can close it.
                setWidth(Global.screenWidth);
                setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
                setFocusable(true);
                setBackgroundDrawable(new ColorDrawable(0xb0000000));
            }
        }
    }
}
