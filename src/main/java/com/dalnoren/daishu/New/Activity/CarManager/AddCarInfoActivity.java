/*
 * Collects the details of a new car and posts them to the server. It uses three linked pickers
 * (brand, then series, then model), a plate-prefix popup, several date fields that share one
 * picker, yes/no and city dialogs, and an insurer chosen on another screen. onCreate builds the
 * views, starts the brand download and loads the city list from an asset file. Choosing a brand
 * loads its series, and choosing a series loads its models. Picker results come back through
 * onActivityResult into startParse, which stores the chosen name and looks up its id.
 * updateInfoRequest then checks the required ids and sends every non-empty field.
 */
package com.dalnoren.daishu.New.Activity.CarManager;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.os.Bundle;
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
import com.dalnoren.daishu.R;
import com.dalnoren.daishu.activity.BaseActivity;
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

public class AddCarInfoActivity extends BaseActivity implements View.OnClickListener {

    private EditText et_car_activate_number_activate_activity;
    private EditText edit_daima, edit_fadongjinum, edit_fadongjipailiang, edit_rundistance, edit_name, edit_idcardnum;

    /**
     * Plate prefixes shown in the popup; mPositionGuishudi indexes this array, and the chosen
     * entry is sent as prov_key.
     */
    public String[] mCarGuishudi = {"京", "津", "冀", "晋", "蒙", "辽", "吉", "黑", "沪",
            "苏", "浙", "皖", "闽", "赣", "鲁", "豫", "鄂", "湘", "粤", "桂", "琼", "渝", "川",
            "贵", "黔", "滇", "藏", "陕", "甘", "青", "宁", "新", "其他"};
    private Button btn_car_shudi_add_car_manage_activity;
    private LinearLayout lly_left;
    private LinearLayout lly;
    private Button btn_commit;

    public FlowLayout mFlowLayout;
    /**
     * Index into mCarGuishudi. It starts at 0, so the first prefix is sent when the user never
     * opens the popup.
     */
    public int mPositionGuishudi;
    private KeyValueView kv_pinpai;
    /**
     * Display names handed to PickerActivity. Each list is replaced only by a non-empty server
     * response, so an empty reply leaves the previous entries in place.
     */
    public ArrayList<String> mPinpaiList = new ArrayList<>();
    public ArrayList<String> mChexiList = new ArrayList<>();
    public ArrayList<String> mChexingList = new ArrayList<>();
    private KeyValueView kv_chexi, kv_chexing;
    //车系Id
    public String mChexi_id;
    //款型id
    public String mKuanxing_id;
    //品牌Id
    public String mPinpai_id;
    //请求标示
    private static final String CAR_BRAND = "0";
    /**
     * Type codes sent to PickerActivity and read back from its result, so startParse knows which
     * level (brand, series or model) the returned name belongs to.
     */
    private static final String CAR_SERIES = "1";
    private static final String CAR_MODUL = "2";

    /**
     * Last name and type code returned by PickerActivity; startParse reads both.
     */
    public String mCarReturnDetail;
    public String mType;
    /**
     * Name-to-id lookups filled next to the name lists. When two entries share a name, the later
     * id overwrites the earlier one, so both list rows resolve to the same id.
     */
    public Map<String, String> mPinPaiId = new HashMap<>();
    public Map<String, String> mCheXiId = new HashMap<>();
    public Map<String, String> mKuanXingId = new HashMap<>();
    private KeyValueView kv_maketime, kv_roadtime, kv_year, kv_baoxiancompany, kv_daoqitime, kv_guohu, kv_toubaocity;
    /**
     * A single date picker shared by the four date fields. Each click installs its own listener
     * before show(), so a picked date goes only to the field clicked last.
     */
    private TimePickerView pvTime;
    /**
     * Options for the transfer dialog. The chosen text is turned into "1" or "0" at submit time.
     */
    private List<String> guohudatas = new ArrayList<>();
    private SelectDialog selectdialog;
    /**
     * result holds the cities parsed from the asset file, and mAllCities is a pinyin-sorted copy.
     * citydatas holds the names shown in the city dialog, in result's order.
     */
    private List<City> result = new ArrayList<City>();
    private List<City> mAllCities = new ArrayList<City>();
    private List<String> citydatas = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_add_car_info);

        // Must be set before any submit, because updateInfoRequest posts through this manager.
        okHttpManager = OkHttpManager.getInstance();
        initView();
        // Brands load once at start; until the reply arrives, tapping the brand field only shows a
        // toast.
        loadCarPinPai();
        // Date-only picker that starts at today, does not wrap around its ends, and can be
        // dismissed.
        pvTime = new TimePickerView(this, TimePickerView.Type.YEAR_MONTH_DAY);
        pvTime.setTime(new Date());
        pvTime.setCyclic(false);
        pvTime.setCancelable(true);
        updateGuohudata();
        // Reads and parses the city asset on the main thread during onCreate.
        initCity();
    }

    /**
     * Joins all lines of an asset file without line breaks, which is fine for JSON. On an
     * IOException it returns whatever was read so far, possibly an empty string.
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
     * Fills the two transfer options once; position 0 is the value that submits as "1".
     */
    private void updateGuohudata() {
        guohudatas.add("是");
        guohudatas.add("否");
    }

    /**
     * Wires every tappable field to this activity's onClick; plain text inputs are only looked up
     * and are read at submit time.
     */
    private void initView() {
        lly_left = findViewById(R.id.lly_left);
        lly_left.setOnClickListener(this);
        btn_car_shudi_add_car_manage_activity = findViewById(R.id.btn_car_shudi_add_car_manage_activity);
        btn_car_shudi_add_car_manage_activity.setOnClickListener(this);
        lly = findViewById(R.id.lly);
        et_car_activate_number_activate_activity = findViewById(R.id.et_car_activate_number_activate_activity);
        kv_pinpai = findViewById(R.id.kv_pinpai);
        kv_pinpai.setOnClickListener(this);
        kv_chexi = findViewById(R.id.kv_chexi);
        kv_chexi.setOnClickListener(this);
        kv_chexing = findViewById(R.id.kv_chexing);
        kv_chexing.setOnClickListener(this);
        edit_daima = findViewById(R.id.edit_daima);
        edit_fadongjinum = findViewById(R.id.edit_fadongjinum);
        edit_fadongjipailiang = findViewById(R.id.edit_fadongjipailiang);
        kv_maketime = findViewById(R.id.kv_maketime);
        kv_maketime.setOnClickListener(this);
        kv_roadtime = findViewById(R.id.kv_roadtime);
        kv_roadtime.setOnClickListener(this);
        edit_rundistance = findViewById(R.id.edit_rundistance);
        kv_year = findViewById(R.id.kv_year);
        kv_year.setOnClickListener(this);
        kv_baoxiancompany = findViewById(R.id.kv_baoxiancompany);
        kv_baoxiancompany.setOnClickListener(this);
        kv_daoqitime = findViewById(R.id.kv_daoqitime);
        kv_daoqitime.setOnClickListener(this);
        edit_name = findViewById(R.id.edit_name);
        edit_idcardnum = findViewById(R.id.edit_idcardnum);
        kv_guohu = findViewById(R.id.kv_guohu);
        kv_guohu.setOnClickListener(this);
        kv_toubaocity = findViewById(R.id.kv_toubaocity);
        kv_toubaocity.setOnClickListener(this);
        btn_commit = findViewById(R.id.btn_commit);
        btn_commit.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Dispatches on the tapped view's id. Picker and dialog cases only set display text or
        // launch screens; ids are stored later in startParse or onActivityResult.
        switch (view.getId()) {
            case R.id.kv_pinpai:
                // An empty brand list means the brand download has not finished or returned
                // nothing.
                if (mPinpaiList.size() > 0)
                    getCarDetail(mPinpaiList, CAR_BRAND);
                else
                    Global.showToast("暂无车辆信息", this);
                break;
            case R.id.lly_left:
                finish();
                break;
            case R.id.kv_chexi:
                // Series needs a brand shown first. If the series list is still empty, for example
                // while the download is running, the tap does nothing and shows no message.
                if (!TextUtils.isEmpty(kv_pinpai.getTxtValue().getText().toString())) {
                    if (mChexiList.size() > 0)
                        getCarDetail(mChexiList, CAR_SERIES);
                } else
                    Global.showToast("请选择车辆品牌", this);
                break;
            case R.id.kv_chexing:
                if (!TextUtils.isEmpty(kv_chexi.getTxtValue().getText().toString())) {
                    if (mChexingList.size() > 0)
                        getCarDetail(mChexingList, CAR_MODUL);
                } else
                    Global.showToast("请选择车系", this);
                break;
            case R.id.btn_car_shudi_add_car_manage_activity:
                flateFlowLayout();
                break;
            case R.id.kv_maketime:
                // Replaces the shared picker's listener so the chosen date is written to this
                // field as yyyy-MM-dd.
                pvTime.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date) {
                        kv_maketime.getTxtValue().setText(new SimpleDateFormat("yyyy-MM-dd").format(date));
                    }
                });
                pvTime.show();
                break;
            case R.id.kv_roadtime:
                pvTime.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date) {
                        kv_roadtime.getTxtValue().setText(new SimpleDateFormat("yyyy-MM-dd").format(date));
                    }
                });
                pvTime.show();
                break;
            case R.id.kv_year:
                pvTime.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date) {
                        kv_year.getTxtValue().setText(new SimpleDateFormat("yyyy-MM-dd").format(date));
                    }
                });
                pvTime.show();
                break;
            case R.id.kv_daoqitime:
                pvTime.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date) {
                        kv_daoqitime.getTxtValue().setText(new SimpleDateFormat("yyyy-MM-dd").format(date));
                    }
                });
                pvTime.show();
                break;
            case R.id.kv_guohu:
                // A new dialog is built on each tap. The chosen position indexes guohudatas, whose
                // text fills the field.
                selectdialog = new SelectDialog(getContext());
                selectdialog.setDatas(guohudatas);
                selectdialog.setListener(new SelectDialog.EnsureListener() {
                    @Override
                    public void Ensure(int position) {
                        kv_guohu.getTxtValue().setText(guohudatas.get(position));
                    }
                });
                selectdialog.show();
                break;
            case R.id.kv_baoxiancompany:
                // Request code 999 routes the insurer screen's result to the second branch of
                // onActivityResult.
                Intent intent = new Intent(AddCarInfoActivity.this,ShangyeCompanyListActivity.class);
                startActivityForResult(intent,999);
                break;
            // Uses citydatas from initCity; if the asset gave no cities, the dialog has no
            // options.
            case R.id.kv_toubaocity:
                selectdialog = new SelectDialog(getContext());
                selectdialog.setDatas(citydatas);
                selectdialog.setListener(new SelectDialog.EnsureListener() {
                    @Override
                    public void Ensure(int position) {
                        kv_toubaocity.getTxtValue().setText(citydatas.get(position));
                    }
                });
                selectdialog.show();
                break;
            case R.id.btn_commit:
                updateInfoRequest();
                break;
        }
    }

    /**
     * Launches PickerActivity with the names and the type code. The picker is expected to send
     * back "detail" (the chosen name) and "type".
     */
    public void getCarDetail(ArrayList<String> array, String type) {
        Intent intent = new Intent(this, PickerActivity.class);
        intent.putStringArrayListExtra("data", array);
        intent.putExtra("type", type);
        startActivityForResult(intent, REQUEST_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The REQUEST_CODE branch ignores resultCode and only needs non-null data; startParse also
        // returns early when either extra is missing.
        if (requestCode == REQUEST_CODE) {
            //此处的代码为return回来的数据，取出数据设置到目标控件,requestCode是请求code，resultCode是返回code。
            if (null != data) {
                mCarReturnDetail = data.getStringExtra("detail");
                mType = data.getStringExtra("type");
                startParse(mCarReturnDetail, mType);
            }
        }else if(requestCode == 999){
            // The insurer is taken only on RESULT_OK with a non-null C_FLAG parcel, so a cancel
            // keeps the earlier choice.
            if(resultCode == RESULT_OK){
                if(null != data){
                    if(data.getParcelableExtra("C_FLAG") != null){
                        company = data.getParcelableExtra("C_FLAG");
                        kv_baoxiancompany.getTxtValue().setText(company.getName());
                    }
                }
            }
        }
    }

    /**
     * Insurer picked on the other screen; only its name is sent at submit time.
     */
    BaoxianCompany company;

    /**
     * Writes the chosen name, resolves its id from the matching map and loads the next level down.
     * A changed id clears the lower levels' text and ids, so submit cannot pair a new brand with
     * an old series or model. For example, if mPinpai_id is "12" and the new brand maps to "12"
     * again, nothing is cleared but the series list is still reloaded.
     */
    private void startParse(String str, String type) {
        if (str == null || type == null)
            return;
        switch (type) {
            case CAR_BRAND:
                kv_pinpai.getTxtValue().setText(str);
                // 换了品牌，原来的车系、车型要重选
                if (!TextUtils.equals(mPinpai_id, mPinPaiId.get(str))) {
                    kv_chexi.getTxtValue().setText("");
                    mChexi_id = null;
                    kv_chexing.getTxtValue().setText("");
                    mKuanxing_id = null;
                }
                // A name missing from mPinPaiId gives null here; the request then sends the string
                // "null" as the id.
                mPinpai_id = mPinPaiId.get(str);
                loadCarChexi(mPinpai_id);
                break;
            case CAR_SERIES:
                kv_chexi.getTxtValue().setText(str);
                // 换了车系，原来的车型要重选
                if (!TextUtils.equals(mChexi_id, mCheXiId.get(str))) {
                    kv_chexing.getTxtValue().setText("");
                    mKuanxing_id = null;
                }
                mChexi_id = mCheXiId.get(str);
                loadCarChexing(mChexi_id);
                break;
            case CAR_MODUL:
                mKuanxing_id = mKuanXingId.get(str);
                kv_chexing.getTxtValue().setText(str);
                break;
        }
    }

    /**
     * Fetches the models of one series into mChexingList and mKuanXingId.
     */
    private void loadCarChexing(String chexi_id) {
        HashMap<String, String> reqParams = new HashMap<>();
        reqParams.put("id", "" + chexi_id);
        BaseDataPresenter basePresenter = new BaseDataPresenter(this);
        basePresenter.loadData(
                "http://app.carapi.example/v1/KulalaCar/getModels",
                reqParams, null, new IBaseDataListener() {
                    @Override
                    public void onSuccess(BaseDataBean data) {
                        // Each element is read as a map with "name" and "id" keys.
                        List<Map<String, String>> array = (List<Map<String, String>>) data.response;
                        // The old entries are cleared only inside this check, so a null or empty
                        // reply keeps the models of the previously chosen series.
                        if (array != null && array.size() > 0) {
                            mChexingList.clear();
                            mKuanXingId.clear();
                            for (int i = 0; i < array.size(); i++) {
                                Map<String, String> map = array.get(i);
                                String name = map.get("name");
                                mChexingList.add(name);
                                mKuanXingId.put(name, map.get("id"));
                            }
                        }
                    }

                    @Override
                    public void onFailure(BaseDataBean data) {
                        Global.showToast(data.msg, AddCarInfoActivity.this);
                    }

                    @Override
                    public void onError() {
                    }
                });
    }

    /**
     * Fetches the series of one brand into mChexiList and mCheXiId. It mirrors loadCarChexing and
     * has the same empty-reply rule.
     */
    private void loadCarChexi(String pinpai_id) {
        HashMap<String, String> reqParams = new HashMap<>();
        reqParams.put("id", "" + pinpai_id);
        BaseDataPresenter basePresenter = new BaseDataPresenter(this);
        basePresenter.loadData(
                "http://app.carapi.example/v1/KulalaCar/getSeries",
                reqParams, null, new IBaseDataListener() {
                    @Override
                    public void onSuccess(BaseDataBean data) {
                        List<Map<String, String>> array = (List<Map<String, String>>) data.response;
                        // The clear happens only when the reply is non-empty, matching the model
                        // loader.
                        if (array != null && array.size() > 0) {
                            mChexiList.clear();
                            mCheXiId.clear();
                            for (int i = 0; i < array.size(); i++) {
                                Map<String, String> map = array.get(i);
                                String name = map.get("name");
                                mChexiList.add(name);
                                mCheXiId.put(name, map.get("id"));
                            }
                        }
                    }

                    @Override
                    public void onFailure(BaseDataBean data) {
                        Global.showToast(data.msg, AddCarInfoActivity.this);
                    }

                    @Override
                    public void onError() {
                    }
                });
    }

    /**
     * 获取品牌
     */
    private void loadCarPinPai() {
        // Requests the brand list with no parameters. This runs once from onCreate.
        HashMap<String, String> reqParams = new HashMap<>();
        BaseDataPresenter basePresenter = new BaseDataPresenter(this);
        basePresenter.loadData(
                "http://app.carapi.example/v1/KulalaCar/getBrands",
                reqParams, null, new IBaseDataListener() {
                    @Override
                    public void onSuccess(BaseDataBean data) {
                        // Here the reply is cast to ArrayList rather than List, so the response
                        // object must be an ArrayList.
                        ArrayList<Map<String, String>> array = (ArrayList<Map<String, String>>) data.response;
                        if (array != null && array.size() > 0) {
                            mPinpaiList.clear();
                            mPinPaiId.clear();
                            for (int i = 0; i < array.size(); i++) {
                                Map<String, String> map = array.get(i);
                                String stringBrand = map.get("name");
                                mPinpaiList.add(stringBrand);
                                mPinPaiId.put(stringBrand, map.get("id"));
                            }
                        }
                    }

                    @Override
                    public void onFailure(BaseDataBean data) {
                        Global.showToast(data.msg, AddCarInfoActivity.this);
                    }

                    @Override
                    public void onError() {
                    }
                });
    }

    // 车牌归属地弹窗的根布局
    public View mRootView;

    /**
     * Builds a fresh popup on every tap: a new root view and a new FlowLayout holding one tappable
     * label per prefix. It then shows the popup at the bottom, anchored to lly.
     */
    private void flateFlowLayout() {
        mRootView = View.inflate(this, R.layout.popupwindow_car_shudi, null);
        LinearLayout linearLayout = (LinearLayout) mRootView.findViewById(R.id.ll_add_car_popupwindow);
        ScrollView srollview = (ScrollView) mRootView.findViewById(R.id.srollview);
        mFlowLayout = new FlowLayout(this);
        // 10 dp converted to pixels, used as padding for the layout and for each label.
        int padding = AllUtils.getInstance().dip2px(10);
        mFlowLayout.setPadding(padding, padding, padding, padding);
        for (int i = 0; i < mCarGuishudi.length; i++) {
            final TextView textView = new TextView(this);
            textView.setText(mCarGuishudi[i]);
            textView.setTextColor(Color.WHITE);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
            textView.setPadding(padding, padding, padding, padding);
            textView.setGravity(Gravity.CENTER);
            // Each channel is drawn from 30 to 229, so a label is never fully black or fully white
            // behind its white text.
            Random random = new Random();
            int red = random.nextInt(200) + 30;
            int green = random.nextInt(200) + 30;
            int blue = random.nextInt(200) + 30;
            textView.setBackground(AllUtils.getInstance().getCircleBackgroundDrawable(Color.rgb(red, green, blue), 10));
            // Copied into a final local so the click listener keeps this label's own index.
            final int finalI = i;
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    btn_car_shudi_add_car_manage_activity.setText(mCarGuishudi[finalI]);
                    mPositionGuishudi = finalI;
                }
            });
            mFlowLayout.addView(textView);
        }
        srollview.addView(mFlowLayout);
        AllUtils.getInstance().showPopupWindowBottom(this, mRootView, lly);
    }

    /**
     * Created in onCreate from OkHttpManager.getInstance().
     */
    OkHttpManager okHttpManager;

    /**
     * Checks the required fields in order: plate, series, brand, model. The first missing one
     * shows a toast and stops the submit. Optional fields go into the request only when they are
     * non-empty.
     */
    public void updateInfoRequest() {
        //车牌号
        String carNumber = et_car_activate_number_activate_activity.getText().toString();
        // Because series is checked before brand, a form with nothing chosen shows the series
        // message first.
        if (HyUtil.isEmpty(carNumber)) {
            MyToast.show(getContext(), "请添加车辆号码");
            return;
        }
        //车系
        if (HyUtil.isEmpty(mChexi_id)) {
            MyToast.show(getContext(), "请选择车系");
            return;
        }
        //品牌
        if (HyUtil.isEmpty(mPinpai_id)) {
            MyToast.show(getContext(), "请选择品牌");
            return;
        }
        //车型
        if (HyUtil.isEmpty(mKuanxing_id)) {
            MyToast.show(getContext(), "请选择车型");
            return;
        }
        //车架号
        String daimaStr = edit_daima.getText().toString();
        //发动机号
        String fadongjinum = edit_fadongjinum.getText().toString();
        //发动机排量
        String fadongjipailiang = edit_fadongjipailiang.getText().toString();
        //出厂时间
        String maketime = kv_maketime.getTxtValue().getText().toString();
        //初登时间
        String roadtime = kv_roadtime.getTxtValue().getText().toString();
        //行驶里程
        String rundistance = edit_rundistance.getText().toString();
        //车年审期
        String shenqitime = kv_year.getTxtValue().getText().toString();
        //商业到期时间
        String shangyetime = kv_daoqitime.getTxtValue().getText().toString();
        //车主名字
        String username = edit_name.getText().toString();
        //车主身份证号码
        String idcard = edit_idcardnum.getText().toString();
        //汽车是否过户
        String guohu = kv_guohu.getTxtValue().getText().toString();
        //投保城市
        String toubaocity = kv_toubaocity.getTxtValue().getText().toString();

        // Required keys. The ids come from startParse, and the prefix comes from the popup choice,
        // or index 0 if the popup was never used.
        HashMap<String, String> map = new HashMap<>();
        map.put("prov_key", "" + mCarGuishudi[mPositionGuishudi]);
        map.put("num", carNumber);//车牌号
        map.put("series", mChexi_id);//车系
        map.put("brand", mPinpai_id);//品牌
        map.put("module", mKuanxing_id);//车型

        // Each optional field is skipped when empty, so the server receives only the keys the user
        // filled in.
        if (HyUtil.isNoEmpty(daimaStr)) {
            map.put("car_code", daimaStr);//车架号
        }
        if (HyUtil.isNoEmpty(fadongjinum)) {
            map.put("engine", fadongjinum);//发动机号
        }
        if (HyUtil.isNoEmpty(fadongjipailiang)) {
            map.put("engine_displacement", fadongjipailiang);//排量
        }
        if (HyUtil.isNoEmpty(maketime)) {
            map.put("make_time", maketime);//出厂时间
        }
        if (HyUtil.isNoEmpty(roadtime)) {
            map.put("road_time", roadtime);//初登时间
        }
        if (HyUtil.isNoEmpty(rundistance)) {
            map.put("mileage", rundistance);//行驶里程
        }
        if (HyUtil.isNoEmpty(shenqitime)) {
            map.put("reg_time", shenqitime);//车年审期
        }
        if (HyUtil.isNoEmpty(shangyetime)) {
            map.put("insurance_time", shangyetime);//商业到期时间
        }
        HyUtil.isNoEmpty(username);
        map.put("user_name", username);//车主名字
        if (HyUtil.isNoEmpty(idcard)) {
            map.put("user_card", idcard);//身份证号
        }
        // Only the exact first option text maps to "1"; any other non-empty text sends "0".
        if (HyUtil.isNoEmpty(guohu)) {
            map.put("transfer", guohu.equals("是") ? "1" : "0");//1=已过户 0=未过户
        }
        // Sends the insurer's display name, not an id, and only after one was returned from the
        // insurer screen.
        if(company != null && company.getName() != null)
            map.put("insurance",company.getName());//投保保险公司
        if (HyUtil.isNoEmpty(toubaocity)) {
            map.put("insurance_city", toubaocity);//投保地址
        }
        // Turns on the manager's dialog for this post; R.string.ADDKULALA picks the endpoint.
        okHttpManager.setShowDialog(this,true);
        okHttpManager.postRequest(this, R.string.ADDKULALA, map, new DataCallBack() {
            @Override
            protected void onFailure(String data, String other, String msg) {
                MyToast.show(AddCarInfoActivity.this.getContext(), "添加失败");
            }

            @Override
            protected void onSuccess(String data, String other, String msg) {
                // Result code 2000 tells the caller a car was added. A failure only shows a toast
                // and leaves the form open.
                setResult(2000);
                AddCarInfoActivity.this.finish();
            }
        });
    }

    /**
     * Parses the city asset into result, builds the sorted copy, then fills the dialog's name list
     * from result.
     */
    private void initCity() {
        String cityjson = getJson("cityjson.json", getContext());
        // An empty or unreadable asset leaves result as the empty list it started as.
        if (HyUtil.isNoEmpty(cityjson))
            result = GsonUtils.jsonToArrayList(cityjson, City.class);
        // Must run after result is filled, because it copies from result.
        pinyinCity();
        citydatas = new ArrayList<>();
        // citydatas is rebuilt here, so the dialog shows names in the asset file's order.
        for (City city : result) {
            citydatas.add(city.getName());
        }
    }

    /**
     * Copies each parsed city into mAllCities as a new City built from its name, pinyin and id,
     * then sorts the copy.
     */
    private void pinyinCity() {
        for (City city : result) {
            String name = city.getName();
            String pinyin = city.getPinyin();
            String id = city.getId();

            // Copies are added on every call, so mAllCities would grow if this were called twice.
            City bean = new City(name, pinyin, id);
            mAllCities.add(bean);
        }
        // 根据拼音首字母排序
        Collections.sort(mAllCities, new CityComparator());
    }

    /**
     * Compares only the first character of each pinyin, so cities with the same initial keep their
     * relative order under Collections.sort, which is stable.
     */
    private class CityComparator implements Comparator<City> {
        @Override
        public int compare(City lhs, City rhs) {
            // 根据拼音首字母进行升序排列
            return lhs.getPinyin().substring(0, 1).compareTo(rhs.getPinyin().substring(0, 1));
        }
    }
}
