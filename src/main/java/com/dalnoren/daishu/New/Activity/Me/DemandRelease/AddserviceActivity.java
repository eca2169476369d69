/*
 * Builds a form for publishing a service demand. On start it fetches the list of demand types,
 * then lets the user pick a type, an appointment time, one of their cars and an address from a map
 * screen. On save it checks the inputs and posts them. The chosen type and car are kept only as
 * indices into the bean lists data and infodatas, so each bean list and its label list (serdatas,
 * infostrdatas) must stay in the same order. When the user has no cars, it opens the add-car
 * screen and reloads the car list when that screen returns.
 */
package com.dalnoren.daishu.New.Activity.Me.DemandRelease;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.Frame.uitl.GsonUtils;
import com.Http.DataCallBack;
import com.Http.OkHttpManager;
import com.dalnoren.daishu.Dialog.SelectDialog;
import com.dalnoren.daishu.New.Activity.CarManager.AddCarInfoActivity;
import com.dalnoren.daishu.New.Activity.Me.MapActivity;
import com.dalnoren.daishu.New.Bean.New.Ser.ServiceDemand.SerDetail.SerAddCarinfo;
import com.dalnoren.daishu.New.Bean.New.Ser.ServiceDemand.ServiceListBean;
import com.dalnoren.daishu.New.Bean.New.Ser.ServiceDemand.ServiceListInfo;
import com.dalnoren.daishu.R;
import com.dalnoren.daishu.activity.BaseActivity;
import com.dalnoren.daishu.utils.HyUtil;
import com.dalnoren.daishu.utils.MyToast;
import com.dalnoren.daishu.utils.SpUtils;
import com.dalnoren.daishu.view.timeview.TimePickerView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class AddserviceActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout lly_left;
    private TextView txt_title, txt_right, txt_xuqiu, txt_time,txt_loacate;
    private TextView txt_carinfo;
    private EditText edit_name;
    private EditText edit_phone;
    private EditText edit_distance;
    private EditText edit_price;
    private TimePickerView pvTime;         //选择时间
    private EditText edit_content;
    /**
     * Index of the chosen demand type in data and serdatas; set only by the type dialog and read
     * when saving.
     */
    private int Clickposition;
    /**
     * Index of the chosen car in infodatas and infostrdatas; set only by the car dialog and read
     * when saving.
     */
    private int Clickinfoposition;
    private SelectDialog selectdialog;
    /**
     * Demand-type beans from the server; serdatas holds their names in the same order for the type
     * dialog.
     */
    private List<ServiceListBean> data = new ArrayList<>();
    private List<String> serdatas = new ArrayList<>();
    /**
     * Car beans from the car-list request; infostrdatas holds their display labels in the same
     * order.
     */
    private List<SerAddCarinfo> infodatas = new ArrayList<>();
    private List<String> infostrdatas = new ArrayList<>();
    /**
     * Filled from the map screen's result extras and sent as lat and lng; null until that screen
     * returns with data.
     */
    private String latitude;
    private String longtitude;
    OkHttpManager okHttpManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_addservice);
        initView();
        // The type list loads as soon as the screen opens; until the reply arrives serdatas is
        // empty and the type dialog has no rows.
        requestData();
    }

    private void initView() {
        okHttpManager = OkHttpManager.getInstance();
        lly_left = findViewById(R.id.lly_left);
        txt_right = findViewById(R.id.txt_right);
        txt_right.setOnClickListener(this);
        txt_title = findViewById(R.id.txt_title);
        lly_left.setOnClickListener(this);
        txt_title.setText("发布需求");
        txt_right.setText("保存");
        edit_name = findViewById(R.id.edit_name);
        edit_phone = findViewById(R.id.edit_phone);
        edit_distance = findViewById(R.id.edit_distance);
        txt_xuqiu = findViewById(R.id.txt_xuqiu);
        txt_time = findViewById(R.id.txt_time);
        txt_carinfo = findViewById(R.id.txt_carinfo);
        txt_carinfo.setOnClickListener(this);
        txt_time.setOnClickListener(this);
        txt_xuqiu.setOnClickListener(this);
        edit_price = findViewById(R.id.edit_price);
        edit_content = findViewById(R.id.edit_content);
        // One picker serves every time selection; its select listener is set again on each tap of
        // the time field.
        pvTime = new TimePickerView(this, TimePickerView.Type.ALL);
        pvTime.setTime(new Date());
        pvTime.setCyclic(false);
        pvTime.setCancelable(true);
        txt_loacate=findViewById(R.id.txt_loacate);
        txt_loacate.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lly_left:       //返回
                finish();
                break;
            case R.id.txt_carinfo:
                getCarListRequest();
                break;
            case R.id.txt_loacate:
                Intent intent=new Intent(this,MapActivity.class);
                // Request code 999 is matched in onActivityResult to read the picked address and
                // coordinates.
                startActivityForResult(intent,999);
                break;
            case R.id.txt_right:
                // Checks run in form order and stop at the first failure with one toast; of the
                // form fields only the price may be left empty.
                if (HyUtil.isEmpty(txt_xuqiu.getText().toString())) {
                    MyToast.show(getContext(),"请选择需求类型");
                    return;
                }
                String endtime = txt_time.getText().toString();
                if (HyUtil.isEmpty(endtime)) {
                    MyToast.show(getContext(),"请选择预约时间");
                    return;
                }
                // A non-empty car label means the car dialog has set Clickinfoposition.
                if (HyUtil.isEmpty(txt_carinfo.getText().toString())) {
                    MyToast.show(getContext(),"请选择车辆信息");
                    return;
                }
                String name = edit_name.getText().toString();
                if (HyUtil.isEmpty(name)) {
                    MyToast.show(getContext(),"请输入姓名");
                    return;
                }
                String phone = edit_phone.getText().toString();
                if (HyUtil.isEmpty(phone)) {
                    MyToast.show(getContext(),"请输入电话号码");
                    return;
                }
                // Format is checked only after the empty check, so an empty number gets the more
                // specific message.
                if (!HyUtil.isMobile(phone)) {
                    MyToast.show(getContext(),"请输入正确的电话号码");
                    return;
                }
                String distance = edit_distance.getText().toString();
                if (HyUtil.isEmpty(distance)) {
                    MyToast.show(getContext(),"请输入行驶里程");
                    return;
                }
                String content = edit_content.getText().toString();
                if (HyUtil.isEmpty(content)) {
                    MyToast.show(this,"请输入发布的需求内容");
                    return;
                }
                String address= txt_loacate.getText().toString();
                if(HyUtil.isEmpty(address)){
                    MyToast.show(getContext(),"请选择地址");
                    return;
                }
                String price = edit_price.getText().toString();
                // Shows the loading dialog for the save request below.
                okHttpManager.setShowDialog(this, true);
                HashMap<String, String> map = new HashMap<String, String>();
                // The stored position is turned back into the bean id here, so data must still be
                // in the order the dialog showed.
                map.put("task_type", data.get(Clickposition).getId() + "");    //需求分类
                map.put("subscribe_time", endtime);
                map.put("car_info", infodatas.get(Clickinfoposition).getId());      //车辆id
                map.put("name", name);
                map.put("phone", phone);
                map.put("mileage", distance);                        //行驶里程
                // Concatenating with an empty string turns a null coordinate into the text null.
                map.put("lat",latitude+"");                        
                map.put("lng",longtitude+"");                        
                map.put("address", address);                        
                map.put("uid", SpUtils.getString(this, "uid", ""));
                map.put("flag","1");
                // Budget is sent only when typed; otherwise the key is left out of the map.
                if (HyUtil.isNoEmpty(price)){
                    map.put("budget_money", price);        //预算
                }
                map.put("describe", content);                        //需求描述
                // On success the caller receives RESULT_OK and this screen closes; on failure the
                // form stays filled so the user can retry.
                okHttpManager.postRequest2(this,R.string.TASKADD,map,new DataCallBack() {
                    @Override
                    protected void onFailure(String data, String other, String msg) {
                        MyToast.show(getContext(),"添加失败");
                    }

                    @Override
                    protected void onSuccess(String data, String other, String msg) {
                        MyToast.show(AddserviceActivity.this, "发布需求成功");
                        setResult(RESULT_OK);
                        finish();
                    }
                });
                break;
            case R.id.txt_time:
                // The listener writes the picked date back into the time field through getTime.
                pvTime.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date) {
                        //返回的时间
                        txt_time.setText(getTime(date));

                    }
                });
                pvTime.show();
                break;
            case R.id.txt_xuqiu:
                // A new dialog is built on each tap from the current serdatas, so it shows
                // whatever the type request has loaded so far.
                selectdialog = new SelectDialog(getContext());
                selectdialog.setDatas(serdatas);
                selectdialog.setListener(new SelectDialog.EnsureListener() {
                    @Override
                    public void Ensure(int position) {
                        txt_xuqiu.setText(serdatas.get(position));
                        // Only the position is stored; it is resolved against data when saving.
                        Clickposition = position;
                    }
                });
                selectdialog.show();
                break;
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result that carries an intent updates the address and coordinates; a
        // cancelled map screen keeps the earlier values.
        if(requestCode==999&&resultCode==RESULT_OK){
            if (data!=null){
                txt_loacate.setText(data.getStringExtra("C_FLAG"));
                latitude = data.getStringExtra("C_FLAG2");
                longtitude = data.getStringExtra("C_FLAG3");
            }

        }
        // Request code 2 is the add-car screen opened when the car list is empty; result code 2000
        // from it triggers a new car-list request, which shows the car dialog again.
        if (requestCode==2&&resultCode==2000){
        getCarListRequest();
        }
    }

    /**
     * Requests only the first page of cars, on each tap of the car field and after a car is added,
     * so the dialog reflects the server's current list.
     */
    private void getCarListRequest() {
        okHttpManager.setShowDialog(this, true);
        final HashMap<String, String> map = new HashMap<String, String>();
        map.put("page", "1");
        okHttpManager.postRequest(this,R.string.GETCARLIST,map,new DataCallBack() {
            @Override
            protected void onFailure(String data, String other, String msg) {
                MyToast.show(AddserviceActivity.this, msg);
            }

            @Override
            protected void onSuccess(String data, String other, String msg) {
                if (HyUtil.isNoEmpty(data)) {
                    // Replaces infodatas with the newly parsed list; the label list is rebuilt
                    // from it below.
                    infodatas = GsonUtils.jsonToArrayList(data, SerAddCarinfo.class);
                    // With no cars the user is told so and sent to the add-car screen instead of
                    // seeing a dialog.
                    if (HyUtil.isEmpty(infodatas)) {
                        MyToast.show(getContext(),"暂时没有绑定车辆哦");
                        Intent intent = new Intent(getContext(), AddCarInfoActivity.class);
                        startActivityForResult(intent, 2);

                    } else {
                        if (HyUtil.isNoEmpty(infodatas)) {
                            // rebuild the labels so they stay aligned with infodatas
                            infostrdatas.clear();
                            for (SerAddCarinfo serAddCarinfo : infodatas) {
                                // Label is province key, plate number, a space and the brand, for
                                // example prov_key A, num 12345 and brand X give A12345 X.
                                infostrdatas.add(serAddCarinfo.getProv_key() + serAddCarinfo.getNum() + " " + serAddCarinfo.getBrand());
                            }
                                // The same selectdialog field also holds the type dialog;
                                // whichever was opened last replaces the other.
                                selectdialog = new SelectDialog(getContext());
                                selectdialog.setDatas(infostrdatas);
                                selectdialog.setListener(new SelectDialog.EnsureListener() {
                                    @Override
                                    public void Ensure(int position) {
                                        // The label and the index come from lists rebuilt together
                                        // above, so they refer to the same car.
                                        txt_carinfo.setText(infostrdatas.get(position));
                                        Clickinfoposition = position;
                                    }
                                });
                                selectdialog.show();

                        }
                    }


                }
            }
        });
    }

    /**
     * Formats as year-month-day hour:minute with a 24-hour clock, so a pick at five past nine in
     * the morning ends in 09:05; a new formatter is made per call.
     */
    public static String getTime(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        return format.format(date);
    }

    private void requestData() {
        okHttpManager.setShowDialog(this, true);
        HashMap<String, String> map = new HashMap<String, String>();
        okHttpManager.postRequest2(this,R.string.GETTASKTYPE,map,new DataCallBack() {
            @Override
            protected void onFailure(String data, String other, String msg) {
                MyToast.show(AddserviceActivity.this, msg);
            }

            @Override
            protected void onSuccess(String datas, String other, String msg) {
                // ServiceListInfo wraps the type beans returned by GETTASKTYPE.
                ServiceListInfo ser = GsonUtils.parseJSON(datas, ServiceListInfo.class);
                if (HyUtil.isNoEmpty(datas)) {
                    if (HyUtil.isNoEmpty(ser.getData())) {
                        data = ser.getData();
                        for (ServiceListBean serviceListBean : data) {
                            // Names are appended without clearing; requestData runs only from
                            // onCreate, so the list is filled once per screen.
                            serdatas.add(serviceListBean.getName());
                        }
                    }
                } else {
                    // An empty reply swaps in a new empty name list; data keeps whatever it held
                    // before.
                    serdatas = new ArrayList<>();
                }

            }
        });
    }
}
