/*
 * Drives a single-car form that either adds a new car or updates the first car the server returns
 * for this user. onCreate binds the views, starts the brand list download, prepares one shared
 * date picker, loads the city names from an asset file, and then requests page 1 of the car list.
 * If that list has an entry, the form is filled from it and the commit button switches to update
 * mode. Brand, series and model are picked in a cascade: each pick comes back from PickerActivity
 * as a display name, is mapped to an id through a name-to-id map, and starts the download for the
 * next level. On commit, the fields are checked in a fixed order, a parameter map is built, and it
 * is posted to the add or the update endpoint; the screen closes on success.
 */
package com.dalnoren.daishu.New.Activity.CarManager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.Frame.uitl.GsonUtils;
import com.Frame.view.KeyValueView;
import com.Http.DataCallBack;
import com.Http.OkHttpManager;
import com.dalnoren.daishu.AddressUtil.CityS.City;
import com.dalnoren.daishu.Dialog.SelectDialog;
import com.dalnoren.daishu.New.Bean.New.Addcar.BaoxianCompany;
import com.dalnoren.daishu.New.Bean.New.Ser.ServiceDemand.SerDetail.SerAddCarinfo;
import com.dalnoren.daishu.R;
import com.dalnoren.daishu.bean.BaseDataBean;
import com.dalnoren.daishu.data.Global;
import com.dalnoren.daishu.listener.IBaseDataListener;
import com.dalnoren.daishu.presenter.BaseDataPresenter;
import com.dalnoren.daishu.utils.AllUtils;
import com.dalnoren.daishu.utils.HyUtil;
import com.dalnoren.daishu.utils.MyToast;
import com.dalnoren.daishu.view.alan.FlowLayout;
import com.dalnoren.daishu.view.alan.picker.PickerActivity;
import com.dalnoren.daishu.view.timeview.TimePickerView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/*
  添加车辆 和 修改车辆
 */
public class FinishCarInfoActivity extends Activity implements View.OnClickListener {

    /**
     * Set only from a successful result of request 999; only its name is copied into
     * kv_baoxiancompany, and that text is what gets submitted.
     */
    BaoxianCompany company;
    /**
     * Province prefix sent by UpdateInfoRequest. It starts null and is filled either from the
     * loaded record's prov_key or from the prefix tapped in the popup.
     */
    private String prov_key;

    /**
     * Type tags passed to PickerActivity and read back from the "type" extra; startParse switches
     * on them to know which cascade level was picked.
     */
    private static final String CAR_BRAND = "0";
    private static final String CAR_SERIES = "1";
    private static final String CAR_MODUL = "2";

    /**
     * Index into mCarGuishudi used by AddInfoRequest. It defaults to 0, so adding a car without
     * tapping a prefix sends element 0.
     */
    public int mPositionGuishudi;

    private Context context;
    OkHttpManager okHttpManager;
    private LinearLayout lly;

    /**
     * Labels for the prefix popup, one TextView per entry in array order; the tapped index is
     * stored in mPositionGuishudi.
     */
    public String[] mCarGuishudi = new String[]{
            "京", "津", "冀", "晋", "蒙", "辽", "吉", "黑"
            , "沪", "苏", "浙", "皖", "闽", "赣", "鲁"
            , "豫", "鄂", "湘", "粤", "桂", "琼", "渝"
            , "川", "贵", "黔", "滇", "藏", "陕", "甘", "青", "宁", "新", "其他"};

    private Button btn_car_shudi_add_car_manage_activity;

    private Button btn_commit;
    private Button btn_cancle;
    //车品牌
    private KeyValueView kv_pinpai;
    //车系
    private KeyValueView kv_chexi;
    //车型
    private KeyValueView kv_chexing;
    //车辆识别代码
    private EditText edit_daima;

    private EditText edit_fadongjinum;

    //车牌号码
    private EditText et_car_activate_number_activate_activity;
    //发动机排量
    private EditText edit_fadongjipailiang;
    //出厂日期
    private KeyValueView kv_maketime;
    //上牌日期
    private KeyValueView kv_roadtime;
    //行驶里程数
    private EditText edit_rundistance;
    //保险起始时间
    private KeyValueView kv_year;
    //保险公司名称
    private KeyValueView kv_baoxiancompany;

    //保险到期时间
    private KeyValueView kv_daoqitime;

    private EditText edit_name;
    private EditText edit_idcardnum;

    //保险单号
    private EditText edit_baoxianorder;

    //是否过户
    private KeyValueView kv_guohu;
    /**
     * Filled with two labels in onCreate. The dialog position indexes into this list, and
     * putFilled turns the first label into "1" and any other non-empty text into "0".
     */
    private List<String> guohudatas = new ArrayList<>();
    private SelectDialog selectdialog;
    /**
     * Cities parsed from the asset file, in file order; mAllCities holds sorted copies built by
     * pinyinCity.
     */
    private List<City> result = new ArrayList<>();
    private List<City> mAllCities = new ArrayList<>();

    //投保城市
    private KeyValueView kv_toubaocity;
    /**
     * City names in the same order as result, not the sorted order, because they are what the
     * insurance-city dialog lists by position.
     */
    private List<String> citydatas = new ArrayList<>();

    /**
     * Request code for the cascade picker; the insurance company list uses 999, and
     * onActivityResult tells the two apart by these values.
     */
    public static int REQUEST_CODE = 0;
    public String mCarReturnDetail;
    public String mType;

    /**
     * Display names shown in the picker for each level, each rebuilt by its load method; the maps
     * below turn a picked name back into its id.
     */
    public ArrayList<String> mPinpaiList = new ArrayList<>();
    public ArrayList<String> mChexiList = new ArrayList<>();
    public ArrayList<String> mChexingList = new ArrayList<>();

    /**
     * Keyed by display name, so if one response holds two entries with the same name, the later id
     * replaces the earlier one.
     */
    public Map<String, String> mPinPaiId = new HashMap<>();
    public Map<String, String> mCheXiId = new HashMap<>();
    public Map<String, String> mKuanXingId = new HashMap<>();

    /**
     * Ids of the current brand, series and model. All three must be non-empty to commit, and
     * startParse clears the lower ones when a higher level changes.
     */
    public String mPinpai_id;
    public String mChexi_id;
    public String mKuanxing_id;


    /**
     * Holds the car list from the server; a non-empty list means the commit button updates instead
     * of adds, and info is its first entry.
     */
    private List<SerAddCarinfo> infodatas = new ArrayList<>();
    private SerAddCarinfo info;

    /**
     * A single picker shared by four date fields. Each click installs its own listener before
     * show, so a picked date always goes to the field tapped last.
     */
    private TimePickerView pvTime;

    /**
     * Initview must run before carListRequest and the commit handlers, because it assigns
     * okHttpManager and btn_commit, which those calls use.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_finish_car_info);
        // From API 21 on, the layout draws under a transparent status bar.
        if (Build.VERSION.SDK_INT >= 21) {
            View decorView = getWindow().getDecorView();
            int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            decorView.setSystemUiVisibility(option);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
        context = this;
        Initview();
        loadCarPinPai();
        pvTime = new TimePickerView(this, TimePickerView.Type.YEAR_MONTH_DAY);
        //默认显示当前时间
        pvTime.setTime(new Date());
        //不循环滚动
        pvTime.setCyclic(false);
        //点击空白处是否关闭
        pvTime.setCancelable(true);
        // Added once per activity instance; position 0 is the label putFilled encodes as "1".
        guohudatas.add("是");
        guohudatas.add("否");

        initCity();

        carListRequest();

    }


    /**
     * Posts page=1 and treats the first car returned as the one being edited. Both failure and an
     * empty answer leave infodatas empty, so commit goes to AddInfoRequest.
     */
    private void carListRequest() {
        okHttpManager.setShowDialog(this,true);
        HashMap<String, String> map = new HashMap<>();
        map.put("page", "1");
        okHttpManager.postRequest(this, R.string.GETCARLIST, map, new DataCallBack() {
            @Override
            protected void onFailure(String data, String other, String msg) {
                MyToast.show(context, msg);
                infodatas = new ArrayList<>();
                btn_commit.setText("保存");
            }

            @Override
            protected void onSuccess(String data, String other, String msg) {
                // An empty list is recognised by the raw string "[]"; any other text is parsed as
                // a list of SerAddCarinfo.
                if (!data.equals("[]")) {
                    infodatas = GsonUtils.jsonToArrayList(data, SerAddCarinfo.class);
                    btn_commit.setText("更新");
                    // The record's province prefix is kept so an update resends it even if the
                    // popup is never opened.
                    prov_key = infodatas.get(0).getProv_key();
                } else {
                    infodatas = new ArrayList<>();
                    btn_commit.setText("保存");
                }
                // info stays null while infodatas is empty, so updateUI runs only with a loaded
                // record.
                if (HyUtil.isNoEmpty(infodatas)) {
                    info = infodatas.get(0);
                    updateUI();
                }
            }
        });
    }

    /**
     * Copies each non-empty field of info into the form and leaves the widget untouched when a
     * field is empty. Setting brand and series also stores their ids and starts loadCarChexi and
     * loadCarChexing, so the series and model pickers already have lists when tapped.
     */
    private void updateUI() {
        // Unlike the other fields, this button is always written, and shows blank text when the
        // record has no prefix.
        btn_car_shudi_add_car_manage_activity.setText(HyUtil.isNoEmpty(info.getProv_key()) ? info.getProv_key() : "");

        if (HyUtil.isNoEmpty(info.getNum())) {
            et_car_activate_number_activate_activity.setText(info.getNum());
        }

        if (HyUtil.isNoEmpty(info.getBrand())) {
            kv_pinpai.getTxtValue().setText(info.getBrand());
            mPinpai_id = info.getBrand_id();
            loadCarChexi(mPinpai_id);
        }

        if (HyUtil.isNoEmpty(info.getSeries())) {
            kv_chexi.getTxtValue().setText(info.getSeries());
            mChexi_id = info.getSeries_id();
            loadCarChexing(mChexi_id);
        }
        if (HyUtil.isNoEmpty(info.getModule())) {
            kv_chexing.getTxtValue().setText(info.getModule());
            // The model id is set without a download, because the model is the last level of the
            // cascade.
            mKuanxing_id = info.getModule_id();
        }
        if (HyUtil.isNoEmpty(info.getCar_code())) {
            edit_daima.setText(info.getCar_code());
        }
        if (HyUtil.isNoEmpty(info.getEngine())) {
            edit_fadongjinum.setText(info.getEngine());
        }
        if (HyUtil.isNoEmpty(info.getEngine_displacement())) {
            edit_fadongjipailiang.setText(info.getEngine_displacement());
        }
        if (HyUtil.isNoEmpty(info.getMake_time())) {
            kv_maketime.getTxtValue().setText(info.getMake_time());
        }
        if (HyUtil.isNoEmpty(info.getRoad_time())) {
            kv_roadtime.getTxtValue().setText(info.getRoad_time());
        }
        if (HyUtil.isNoEmpty(info.getMileage())) {
            edit_rundistance.setText(info.getMileage());
        }
        if (HyUtil.isNoEmpty(info.getInsurance_start())) {
            kv_year.getTxtValue().setText(info.getInsurance_start());
        }
        if (HyUtil.isNoEmpty(info.getInsurance())) {
            kv_baoxiancompany.getTxtValue().setText(info.getInsurance());
        }
        if (HyUtil.isNoEmpty(info.getInsurance_time())) {
            kv_daoqitime.getTxtValue().setText(info.getInsurance_time());
        }
        if (HyUtil.isNoEmpty(info.getUser_name())) {
            edit_name.setText(info.getUser_name());
        }
        if (HyUtil.isNoEmpty(info.getUser_card())) {
            edit_idcardnum.setText(info.getUser_card());
        }

        if (HyUtil.isNoEmpty(info.getInsurance_city())) {
            kv_toubaocity.getTxtValue().setText(info.getInsurance_city());
        }
        if (HyUtil.isNoEmpty(info.getInsurance_num())) {
            edit_baoxianorder.setText(info.getInsurance_num());
        }
        // A transfer value of "1" shows the first label; any other non-empty value shows the
        // second, which mirrors the encoding in putFilled.
        if (HyUtil.isNoEmpty(info.getTransfer())) {
            if (info.getTransfer().equals("1")) {
                kv_guohu.getTxtValue().setText("是");
            } else {
                kv_guohu.getTxtValue().setText("否");
            }
        }
    }

    /**
     * Finds every view and registers this activity as the click listener for the pickers, dialogs
     * and buttons that onClick handles. It also takes the OkHttpManager singleton, which the list,
     * add and update requests need.
     */
    private void Initview() {
        okHttpManager = OkHttpManager.getInstance();
        btn_car_shudi_add_car_manage_activity = (Button) findViewById(R.id.btn_car_shudi_add_car_manage_activity);
        btn_car_shudi_add_car_manage_activity.setOnClickListener(this);
        // lly is the anchor view for the province popup opened by flateFlowLayout.
        lly = (LinearLayout) findViewById(R.id.lly);
        et_car_activate_number_activate_activity = (EditText) findViewById(R.id.et_car_activate_number_activate_activity);
        //车品牌
        kv_pinpai = (KeyValueView) findViewById(R.id.kv_pinpai);
        kv_pinpai.setOnClickListener(this);
        //车系
        kv_chexi = (KeyValueView) findViewById(R.id.kv_chexi);
        kv_chexi.setOnClickListener(this);
        //车型
        kv_chexing = (KeyValueView) findViewById(R.id.kv_chexing);
        kv_chexing.setOnClickListener(this);
        //车辆识别代码
        edit_daima = (EditText) findViewById(R.id.edit_daima);
        //发动机号
        edit_fadongjinum = (EditText) findViewById(R.id.edit_fadongjinum);
        //发动机排量
        edit_fadongjipailiang = (EditText) findViewById(R.id.edit_fadongjipailiang);
        //出厂日期
        kv_maketime = (KeyValueView) findViewById(R.id.kv_maketime);

        kv_maketime.setOnClickListener(this);

        //上牌日期
        kv_roadtime = (KeyValueView) findViewById(R.id.kv_roadtime);
        kv_roadtime.setOnClickListener(this);
        //行驶里程数
        edit_rundistance = (EditText) findViewById(R.id.edit_rundistance);
        //保险起始时间
        kv_year = (KeyValueView) findViewById(R.id.kv_year);
        kv_year.setOnClickListener(this);
        //保险公司
        kv_baoxiancompany = (KeyValueView) findViewById(R.id.kv_baoxiancompany);
        kv_baoxiancompany.setOnClickListener(this);
        //保险到期时间
        kv_daoqitime = (KeyValueView) findViewById(R.id.kv_daoqitime);
        kv_daoqitime.setOnClickListener(this);
        //车主姓名
        edit_name = (EditText) findViewById(R.id.edit_name);
        //车主身份证
        edit_idcardnum = (EditText) findViewById(R.id.edit_idcardnum);
        //车主是否过户
        kv_guohu = (KeyValueView) findViewById(R.id.kv_guohu);
        kv_guohu.setOnClickListener(this);
        //投保城市
        kv_toubaocity = (KeyValueView) findViewById(R.id.kv_toubaocity);
        kv_toubaocity.setOnClickListener(this);
        //更新
        btn_commit = (Button) findViewById(R.id.btn_commit);
        btn_commit.setOnClickListener(this);
        //取消
        btn_cancle = (Button) findViewById(R.id.btn_cancle);
        btn_cancle.setOnClickListener(this);

        //保险单号
        edit_baoxianorder = (EditText) findViewById(R.id.edit_baoxianorder);

    }

    @Override
    public void onClick(View v) {
        // Each case either opens a chooser whose result writes back into one form field, or starts
        // a submit or close.
        switch (v.getId()) {
            case R.id.lly_left:
            case R.id.btn_cancle:
                finish();
                break;

                /*
                点击保险公司
                 */
            case R.id.kv_baoxiancompany:
                final Intent int_gs = new Intent(context, ShangyeCompanyListActivity.class);
                // The reply arrives in onActivityResult under code 999 and is used only when
                // resultCode is RESULT_OK.
                startActivityForResult(int_gs, 999);
                break;
                /*
                弹出省份框
                 */
            case R.id.btn_car_shudi_add_car_manage_activity:

                flateFlowLayout();

                break;
                /*
                已有车辆则更新，否则添加
                 */
            case R.id.btn_commit:
                // Mode is decided by whether carListRequest found a car, not by the button text.
                if (infodatas.size() > 0) {
                    UpdateInfoRequest();
                } else {
                    AddInfoRequest();
                }
                break;
                /*
                点击品牌
                 */
            case R.id.kv_pinpai:
                // The brand list stays empty until loadCarPinPai succeeds, so an early tap only
                // shows a toast.
                if (mPinpaiList.size() > 0) {
                    getCarDetail(mPinpaiList, CAR_BRAND);
                } else {
                    Global.showToast("暂无车辆信息", this);
                }
                break;
            /*
            点击车系
             */
            case R.id.kv_chexi:
                //必须有品牌才能去
                if (!TextUtils.isEmpty(kv_pinpai.getTxtValue().getText().toString())) {
                    //如果已有车系数据
                    if (mChexiList.size() > 0) {
                        //则跳转到选择页面
                        getCarDetail(mChexiList, CAR_SERIES);
                    }
                } else {
                    Global.showToast("请选择车辆品牌", this);
                }
                break;
            // Same rule one level down: the series text must be set, and an empty model list makes
            // the tap do nothing.
            case R.id.kv_chexing:
                //必须有车系才能去
                if (!TextUtils.isEmpty(kv_chexi.getTxtValue().getText().toString())) {
                    //如果已有车型数据
                    if (mChexingList.size() > 0) {
                        //则跳转到选择页面
                        getCarDetail(mChexingList, CAR_MODUL);
                    }
                } else {
                    Global.showToast("请选择车系", this);
                }
                break;

                /*
                出厂日期
                 */
            case R.id.kv_maketime:
                // The listener is replaced on every tap because pvTime is shared; the date is
                // written as four-digit year, two-digit month and two-digit day, separated by
                // hyphens.
                pvTime.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {

                    @Override
                    public void onTimeSelect(Date date) {
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                        String time = sdf.format(date);
                        kv_maketime.getTxtValue().setText(time);
                    }
                });
                pvTime.show();
                break;

                /*
                上牌日期
                 */
            case R.id.kv_roadtime:
                pvTime.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {

                    @Override
                    public void onTimeSelect(Date date) {
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                        String time = sdf.format(date);
                        kv_roadtime.getTxtValue().setText(time);
                    }
                });
                pvTime.show();
                break;

                /*
                保险起始日期
                 */

            case R.id.kv_year:
                pvTime.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {

                    @Override
                    public void onTimeSelect(Date date) {
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                        String time = sdf.format(date);
                        kv_year.getTxtValue().setText(time);
                    }
                });
                pvTime.show();
                break;
                /*
                是否过户
                 */
            case R.id.kv_guohu:
                // A new dialog is built on every tap, and the chosen position indexes straight
                // into guohudatas.
                selectdialog = new SelectDialog(context);
                selectdialog.setDatas(guohudatas);
                selectdialog.setListener(new SelectDialog.EnsureListener() {
                    @Override
                    public void Ensure(int position) {
                        kv_guohu.getTxtValue().setText(guohudatas.get(position));
                    }
                });
                selectdialog.show();
                break;
                /*
                投保城市
                 */
            case R.id.kv_toubaocity:

                // Positions index into citydatas, which follows the asset file order, so the shown
                // names and the lookup use the same order.
                selectdialog = new SelectDialog(context);
                selectdialog.setDatas(citydatas);
                selectdialog.setListener(new SelectDialog.EnsureListener() {
                    @Override
                    public void Ensure(int position) {
                        kv_toubaocity.getTxtValue().setText(citydatas.get(position));
                    }
                });
                selectdialog.show();
                break;
                /*
                到期日期
                 */
            case R.id.kv_daoqitime:
                pvTime.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {

                    @Override
                    public void onTimeSelect(Date date) {
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                        String time = sdf.format(date);
                        kv_daoqitime.getTxtValue().setText(time);
                    }
                });
                pvTime.show();
                break;
        }
    }

    /**
     * 更新车辆信息
     */

    private void UpdateInfoRequest() {

        String car_activate_number = et_car_activate_number_activate_activity.getText().toString();

        if (HyUtil.isEmpty(car_activate_number)) {
            MyToast.show(context, "请添加车辆号码");
            return;
        }
        // The stored ids are checked, not the shown text, so a name picked without a matching id
        // still blocks the commit.
        if (HyUtil.isEmpty(mChexi_id)) {
            MyToast.show(context, "请选择车系");
            return;
        }
        if (HyUtil.isEmpty(mPinpai_id)) {
            MyToast.show(context, "请选择品牌");
            return;
        }

        if (HyUtil.isEmpty(mKuanxing_id)) {
            MyToast.show(context, "请选择车型");
            return;
        }

        // 车辆识别代码
        String car_code = edit_daima.getText().toString();
        // 发动机号
        String engine = edit_fadongjinum.getText().toString();
        //发动机排量
        String fadongji_pailiang = edit_fadongjipailiang.getText().toString();
        // 出厂日期
        String maketime = kv_maketime.getTxtValue().getText().toString();
        //上牌日期road_time
        String roadtime = kv_roadtime.getTxtValue().getText().toString();
        //行驶里程数
        String runnum = edit_rundistance.getText().toString();
        // 保险起始时间
        String insurance_start = kv_year.getTxtValue().getText().toString();
        //保险到期时间
        String insurance_end = kv_daoqitime.getTxtValue().getText().toString();
        //车主姓名
        String name = edit_name.getText().toString();
        //车主身份证号码
        String idcard = edit_idcardnum.getText().toString();
        //是否过户
        String guohu = kv_guohu.getTxtValue().getText().toString();
        //投保城市
        String toubaocity = kv_toubaocity.getTxtValue().getText().toString();
        //保单号
        String baodanhao = edit_baoxianorder.getText().toString();

        String baoxiangongsi = kv_baoxiancompany.getTxtValue().getText().toString();

        HashMap<String, String> map = new HashMap<>();
        // info is non-null here, because this method is only reached when infodatas is non-empty,
        // and that list is only filled alongside info in carListRequest.
        map.put("carid", info.getId());
        //选中 地区 省份
        map.put("prov_key", prov_key);

        map.put("num", car_activate_number);
        map.put("brand", mPinpai_id);
        map.put("series", mChexi_id);
        map.put("module", mKuanxing_id);

        // Required fields are checked while the map is being built; an early return simply drops
        // the partly filled map.
        if (HyUtil.isEmpty(car_code)) {
            MyToast.show(context, "请输入车辆识别代码");
            return;
        } else {
            map.put("car_code", car_code);
        }

        if (HyUtil.isEmpty(engine)) {
            MyToast.show(context, "请输入发动机代码");
            return;
        } else {
            map.put("engine", engine);
        }

        if (HyUtil.isEmpty(insurance_start)) {
            MyToast.show(context, "请选择保险购买时间");
            return;
        } else {
            map.put("insurance_start", insurance_start);
        }

        if (HyUtil.isEmpty(baodanhao)) {
            MyToast.show(context, "请输入保单号");
            return;
        } else {
            map.put("insurance_num", baodanhao);
        }

        if (HyUtil.isEmpty(baoxiangongsi)) {
            MyToast.show(context, "请选择保险公司名称");
            return;
        } else {
            map.put("insurance", baoxiangongsi);
        }
        // Optional fields are added only when they have text.
        putFilled(map, fadongji_pailiang, maketime, roadtime, runnum, insurance_end, name, idcard, guohu, toubaocity);
        okHttpManager.setShowDialog(this,true);
        // The progress dialog is enabled just before the post, as in the other requests.
        okHttpManager.postRequest(this, R.string.UPDATEKULALA, map, new DataCallBack() {
            @Override
            protected void onFailure(String data, String other, String msg) {
                MyToast.show(context, "修改失败");
            }

            @Override
            protected void onSuccess(String data, String other, String msg) {
                //修改成功
                FinishCarInfoActivity.this.finish();
            }
        });
    }


    /**
     * 修改和添加共用：选填项填了才提交
     */
    private void putFilled(HashMap<String, String> map, String fadongji_pailiang, String maketime, String roadtime, String runnum,
                           String insurance_end, String name, String idcard, String guohu, String toubaocity) {
        if (HyUtil.isNoEmpty(fadongji_pailiang)) map.put("engine_displacement", fadongji_pailiang);
        if (HyUtil.isNoEmpty(maketime)) map.put("make_time", maketime);
        if (HyUtil.isNoEmpty(roadtime)) map.put("road_time", roadtime);
        if (HyUtil.isNoEmpty(runnum)) map.put("mileage", runnum);
        if (HyUtil.isNoEmpty(insurance_end)) map.put("insurance_time", insurance_end);
        if (HyUtil.isNoEmpty(name)) map.put("user_name", name);
        if (HyUtil.isNoEmpty(idcard)) map.put("user_card", idcard);
        if (HyUtil.isNoEmpty(guohu)) map.put("transfer", guohu.equals("是") ? "1" : "0");
        if (HyUtil.isNoEmpty(toubaocity)) map.put("insurance_city", toubaocity);
    }

    /**
     * Sends the name list under "data" and the level tag under "type"; onActivityResult later
     * reads the picked name from "detail" and the tag from "type".
     */
    public void getCarDetail(ArrayList<String> mSelectCarDataList, String type) {
        Intent intent = new Intent(this, PickerActivity.class);
        intent.putStringArrayListExtra("data", mSelectCarDataList);
        intent.putExtra("type", type);
        this.startActivityForResult(intent, REQUEST_CODE);
    }


    /**
     * Picker results are handled whenever data is non-null, whatever the resultCode; the company
     * result also needs RESULT_OK and a non-null "C_FLAG" parcelable.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == REQUEST_CODE) {
            if (data != null) {
                mCarReturnDetail = data.getStringExtra("detail");
                mType = data.getStringExtra("type");
                // startParse decides which cascade level the returned name belongs to.
                startParse(mCarReturnDetail, mType);
            }

        } else if (requestCode == 999) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    Parcelable para = data.getParcelableExtra("C_FLAG");
                    if (para != null) {
                        company = (BaoxianCompany) para;
                        kv_baoxiancompany.getTxtValue().setText(company.getName());
                    }
                }
            }
        }
    }

    /**
     * Turns a picked name into its id through the level's map. If the id differs from the stored
     * one, it clears the lower levels' text and ids and then starts the next level's download. For
     * example, with brand id "3" stored, picking a name that maps to "3" keeps the series and
     * model, while one that maps to "7" clears them. Unknown type tags, or a null name or tag, are
     * ignored.
     */
    private void startParse(String detail, String type) {
        if (detail != null && type != null) {
            switch (type) {
                case CAR_BRAND:
                    kv_pinpai.getTxtValue().setText(detail);
                    // 换了品牌，原来的车系、车型要重选
                    if (!TextUtils.equals(mPinpai_id, mPinPaiId.get(detail))) {
                        kv_chexi.getTxtValue().setText("");
                        mChexi_id = null;
                        kv_chexing.getTxtValue().setText("");
                        mKuanxing_id = null;
                    }
                    // A name missing from the map gives a null id, which the commit checks then
                    // reject.
                    mPinpai_id = mPinPaiId.get(detail);
                    loadCarChexi(mPinpai_id);

                    break;
                case CAR_SERIES:
                    kv_chexi.getTxtValue().setText(detail);
                    // 换了车系，原来的车型要重选
                    if (!TextUtils.equals(mChexi_id, mCheXiId.get(detail))) {
                        kv_chexing.getTxtValue().setText("");
                        mKuanxing_id = null;
                    }
                    mChexi_id = mCheXiId.get(detail);
                    loadCarChexing(mChexi_id);
                    break;

                case CAR_MODUL:
                    // No next level to load; only the id and text are stored.
                    mKuanxing_id = mKuanXingId.get(detail);
                    kv_chexing.getTxtValue().setText(detail);
                    break;
            }
        }
    }

    /**
     * Requests the models for a series id. Because of the "" + id concatenation, a null id is sent
     * as the text "null". Only a non-empty response replaces mChexingList and mKuanXingId, so an
     * empty answer keeps the previous series' models. Failure shows the server message, and errors
     * are ignored.
     */
    private void loadCarChexing(String id) {
        HashMap<String, String> map = new HashMap<>();
        map.put("id", "" + id);

        new BaseDataPresenter(context).loadData("http://app.carservice.example/v1/KulalaCar/getModels", map, null, new IBaseDataListener() {
            @Override
            public void onSuccess(BaseDataBean baseDataBean) {
                // The response is cast straight to a list of maps with "name" and "id" keys; each
                // name becomes a picker entry and a key into the id map.
                List<Map<String, String>> list = (List<Map<String, String>>) baseDataBean.response;
                if (list != null && list.size() > 0) {
                    mChexingList.clear();
                    mKuanXingId.clear();
                    for (int i = 0; i < list.size(); i++) {
                        Map<String, String> dataMap = list.get(i);
                        String key = dataMap.get("name");
                        mChexingList.add(key);
                        mKuanXingId.put(key, dataMap.get("id"));
                    }
                }
            }

            @Override
            public void onFailure(BaseDataBean baseDataBean) {
                Global.showToast(baseDataBean.msg, context);
            }

            @Override
            public void onError() {

            }
        });
    }

    /**
     * Same flow as loadCarChexing, one level up: it fills mChexiList and mCheXiId for the given
     * brand id and keeps the old lists when the response is empty.
     */
    private void loadCarChexi(final String id) {
        HashMap<String, String> map = new HashMap<>();
        map.put("id", "" + id);

        new BaseDataPresenter(context).loadData("http://app.carservice.example/v1/KulalaCar/getSeries", map, null, new IBaseDataListener() {
            @Override
            public void onSuccess(BaseDataBean baseDataBean) {
                List<Map<String, String>> list = (List<Map<String, String>>) baseDataBean.response;
                if (list != null && list.size() > 0) {
                    mChexiList.clear();
                    mCheXiId.clear();
                    for (int i = 0; i < list.size(); i++) {
                        Map<String, String> dataMap = list.get(i);
                        String key = dataMap.get("name");
                        mChexiList.add(key);
                        mCheXiId.put(key, dataMap.get("id"));
                    }
                }
            }

            @Override
            public void onFailure(BaseDataBean baseDataBean) {
                Global.showToast(baseDataBean.msg, context);
            }

            @Override
            public void onError() {
            }
        });
    }

    /**
     * Loads every brand with no parameters, once from onCreate; until it succeeds, tapping the
     * brand field only shows a toast.
     */
    private void loadCarPinPai() {
        HashMap<String, String> map = new HashMap<>();
        new BaseDataPresenter(context).loadData("http://app.carservice.example/v1/KulalaCar/getBrands", map, null, new IBaseDataListener() {
            @Override
            public void onSuccess(BaseDataBean baseDataBean) {
                List<Map<String, String>> list = (List<Map<String, String>>) baseDataBean.response;
                if (list != null && list.size() > 0) {
                    mPinpaiList.clear();
                    mPinPaiId.clear();
                    for (int i = 0; i < list.size(); i++) {
                        Map<String, String> dataMap = list.get(i);
                        String key = dataMap.get("name");
                        mPinpaiList.add(key);
                        mPinPaiId.put(key, dataMap.get("id"));
                    }
                }
            }

            @Override
            public void onFailure(BaseDataBean baseDataBean) {
                Global.showToast(baseDataBean.msg, context);
            }

            @Override
            public void onError() {

            }
        });
    }

    /**
     * Both are rebuilt on every tap of the prefix button, so each popup gets fresh views.
     */
    public View mRootView;
    public FlowLayout mFlowLayout;

    /**
     * Builds the prefix popup: a padded FlowLayout inside the inflated ScrollView, with one
     * clickable label per mCarGuishudi entry. A tap sets the button text, mPositionGuishudi and
     * prov_key together, so both the add and update paths see the same choice. The popup is then
     * shown from the bottom, anchored to lly.
     */
    private void flateFlowLayout() {
        mRootView = View.inflate(this, R.layout.popupwindow_car_shudi, null);
        final LinearLayout ll_add_car_popupwindow = (LinearLayout) mRootView.findViewById(R.id.ll_add_car_popupwindow);
        ScrollView srollview = (ScrollView) mRootView.findViewById(R.id.srollview);
        mFlowLayout = new FlowLayout(this);
        // 10 dp converted to pixels, used for both the layout padding and the label padding.
        int dip = AllUtils.getInstance().dip2px(10);
        mFlowLayout.setPadding(dip, dip, dip, dip);
        for (int i = 0; i < mCarGuishudi.length; i++) {
            final TextView mTextView = new TextView(this);
            // Copied into a final local so the click listener keeps its own index rather than the
            // loop variable.
            final int position = i;
            mTextView.setText(mCarGuishudi[i]);
            mTextView.setTextColor(Color.WHITE);
            mTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
            mTextView.setPadding(dip, dip, dip, dip);
            mTextView.setGravity(Gravity.CENTER);
            Random mRandom = new Random();
            // nextInt(200) + 30 gives each channel a value from 30 to 229, so the random
            // backgrounds avoid pure black and pure white behind the white text.
            int red = mRandom.nextInt(200) + 30;
            int green = mRandom.nextInt(200) + 30;
            int blue = mRandom.nextInt(200) + 30;
            mTextView.setBackground(AllUtils.getInstance().getCircleBackgroundDrawable(Color.rgb(red, green, blue), 10));
            mTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    btn_car_shudi_add_car_manage_activity.setText(mCarGuishudi[position]);
                    mPositionGuishudi = position;
                    prov_key = mCarGuishudi[position];
                }
            });
            mFlowLayout.addView(mTextView);
        }

        srollview.addView(mFlowLayout);
        AllUtils.getInstance().showPopupWindowBottom(this, mRootView, lly);
    }


    /**
     * 添加车辆
     */
    public void AddInfoRequest() {
        //车牌号码
        String car_activate_number = et_car_activate_number_activate_activity.getText().toString();

        if (HyUtil.isEmpty(car_activate_number)) {
            MyToast.show(context, "请添加车辆号码");
            return;
        }
        if (HyUtil.isEmpty(mChexi_id)) {
            MyToast.show(context, "请选择车系");
            return;
        }
        if (HyUtil.isEmpty(mPinpai_id)) {
            MyToast.show(context, "请选择品牌");
            return;
        }

        if (HyUtil.isEmpty(mKuanxing_id)) {
            MyToast.show(context, "请选择车型");
            return;
        }

        // 车辆识别代码
        String car_code = edit_daima.getText().toString();
        // 发动机号
        String engine = edit_fadongjinum.getText().toString();
        //发动机排量
        String fadongji_pailiang = edit_fadongjipailiang.getText().toString();
        // 出厂日期
        String maketime = kv_maketime.getTxtValue().getText().toString();
        //上牌日期
        String roadtime = kv_roadtime.getTxtValue().getText().toString();
        //行驶里程数
        String runnum = edit_rundistance.getText().toString();
        // 保险起始时间
        String insurance_start = kv_year.getTxtValue().getText().toString();
        //保险到期时间
        String insurance_end = kv_daoqitime.getTxtValue().getText().toString();
        //车主姓名
        String name = edit_name.getText().toString();
        //车主身份证号码
        String idcard = edit_idcardnum.getText().toString();
        //是否过户
        String guohu = kv_guohu.getTxtValue().getText().toString();
        //投保城市
        String toubaocity = kv_toubaocity.getTxtValue().getText().toString();
        //保单号
        String baodanhao = edit_baoxianorder.getText().toString();

        String baoxiangongsi = kv_baoxiancompany.getTxtValue().getText().toString();

        HashMap<String, String> map = new HashMap<>();
        //选中 地区 省份
        map.put("prov_key", mCarGuishudi[mPositionGuishudi] + "");

        map.put("num", car_activate_number);
        map.put("brand", mPinpai_id);
        map.put("series", mChexi_id);
        map.put("module", mKuanxing_id);

        if (HyUtil.isEmpty(car_code)) {
            MyToast.show(context, "请输入车辆识别代码");
            return;
        } else {
            map.put("car_code", car_code);
        }

        if (HyUtil.isEmpty(engine)) {
            MyToast.show(context, "请输入发动机代码");
            return;
        } else {
            map.put("engine", engine);
        }

        if (HyUtil.isEmpty(insurance_start)) {
            MyToast.show(context, "请选择保险购买时间");
            return;
        } else {
            map.put("insurance_start", insurance_start);
        }

        if (HyUtil.isEmpty(baodanhao)) {
            MyToast.show(context, "请输入保单号");
            return;
        } else {
            map.put("insurance_num", baodanhao);
        }

        if (HyUtil.isEmpty(baoxiangongsi)) {
            MyToast.show(context, "请选择保险公司名称");
            return;
        } else {
            map.put("insurance", baoxiangongsi);
        }
        // The same helper as the update path, so optional fields are encoded identically for add
        // and update.
        putFilled(map, fadongji_pailiang, maketime, roadtime, runnum, insurance_end, name, idcard, guohu, toubaocity);
        okHttpManager.setShowDialog(this,true);

        okHttpManager.postRequest(this, R.string.ADDKULALA, map, new DataCallBack() {
            @Override
            protected void onFailure(String data, String other, String msg) {
                MyToast.show(context, "添加失败");
            }

            @Override
            protected void onSuccess(String data, String other, String msg) {
                //添加成功 关闭页面
                FinishCarInfoActivity.this.finish();
            }
        });
    }


    /**
     * Parses the asset into result, builds the sorted copies, then lists the names in file order
     * for the dialog. If the asset is empty or unreadable, result stays empty and the city dialog
     * lists nothing.
     */
    private void initCity() {
        String json = getJson("cityjson.json", context);
        if (HyUtil.isNoEmpty(json)) {
            result = GsonUtils.jsonToArrayList(json, City.class);
        }

        pinyinCity();

        citydatas = new ArrayList<>();
        for (City c : result) {
            citydatas.add(c.getName());
        }

    }

    /**
     * Reads an asset line by line and joins the lines with no separators, which is harmless for
     * JSON. On an IOException it prints the trace and returns whatever was read so far, possibly
     * an empty string.
     */
    public static String getJson(String fileName, Context context) {
        //将json数据变成字符串
        StringBuilder stringBuilder = new StringBuilder();
        try {
            //获取assets资源管理器
            AssetManager assetManager = context.getAssets();
            //通过管理器打开文件并读取
            BufferedReader bf = new BufferedReader(new InputStreamReader(
                    assetManager.open(fileName)));
            String line;
            while ((line = bf.readLine()) != null) {
                stringBuilder.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return stringBuilder.toString();
    }

    /**
     * Copies each parsed City into mAllCities and sorts the copies, leaving result in file order.
     * Entries are appended, so a second call would add duplicates.
     */
    private void pinyinCity() {
        for (City c : result) {
            String name = c.getName();
            String pinyin = c.getPinyin();
            String id = c.getId();
            City c1 = new City(name, pinyin, id);
            mAllCities.add(c1);
        }
        Collections.sort(mAllCities, new CityComparator());
    }

    /**
     * Orders cities only by the first character of their pinyin. Collections.sort is stable, so
     * cities with the same first letter keep their file order. Each pinyin must be non-empty, or
     * substring throws.
     */
    private class CityComparator implements Comparator<City> {

        @Override
        public int compare(City lhs, City rhs) {
            String c1 = lhs.getPinyin().substring(0, 1);
            String c2 = rhs.getPinyin().substring(0, 1);
            return c1.compareTo(c2);
        }
    }

}
