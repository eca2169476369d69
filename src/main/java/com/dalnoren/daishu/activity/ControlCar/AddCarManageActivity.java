/*
 * Lets the user enter a new car or edit an existing one: a plate province, a plate number, and a
 * brand, series and model chosen in turn from server lists. It then sends them to an add or update
 * endpoint. onCreate binds the views and reads any edit extras from the launching Intent, then
 * loads the brands. Each level's successful load fills a name list and a name-to-id map, then
 * calls startParse. startParse shows the chosen name, looks up its id and starts the next level's
 * load. Picks returned by PickerActivity come back through onActivityResult into the same
 * startParse path. The province comes from a popup of coloured tags that stores an index used at
 * submit time.
 */
package com.dalnoren.daishu.activity.ControlCar;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dalnoren.daishu.R;
import com.dalnoren.daishu.activity.BaseActivity;
import com.dalnoren.daishu.bean.BaseDataBean;
import com.dalnoren.daishu.bean.CarControlBean;
import com.dalnoren.daishu.data.Global;
import com.dalnoren.daishu.listener.IBaseDataListener;
import com.dalnoren.daishu.presenter.BaseDataPresenter;
import com.dalnoren.daishu.utils.AllUtils;
import com.dalnoren.daishu.view.alan.FlowLayout;
import com.dalnoren.daishu.view.alan.picker.PickerActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class AddCarManageActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Level flags sent to PickerActivity as "type", read back from its result, and switched on in
     * startParse: brand, series and model.
     */
    private static final String CAR_BRAND = "0";
    private static final String CAR_SERIES = "1";
    private static final String CAR_MODUL = "2";
    /**
     * Request code passed when starting the picker.
     */
    private static final int REQUEST_CODE = 1;
    public LinearLayout mLl_add_car_manage_activity;
    public Button mBtn_car_shudi_add_car_manage_activity;
    public TextView mTv_show_pinpai_add_car_activity_car_control;
    public TextView mTv_show_chexing_add_car_activity_car_control;
    public TextView mTv_show_chexi_add_car_activity_car_control;
    public EditText mEt_car_number_add_car_car_control;
    public EditText mEt_car_vin_add_car_car_control;
    public EditText mEt_engine_number_add_car_car_control;
    public Button mBtn_add_add_car_activity;
    public ImageView mIv_return_topbar_fragment_car_control;
    public TextView mTv_title_topbar_fragment_car_control;
    public ImageView mIv_add_topbar_fragment_car_control;
    /**
     * Name chosen in the picker, read from its "detail" extra.
     */
    public String mCarReturnDetail;
    public FlowLayout mFlowLayout;
    public String mCarnumber;
    /**
     * Brand, series and model names from the edit Intent; mSeries and mModule are set to null once
     * applied, so later reloads don't reselect them.
     */
    public String mBrand;
    public String mSeries;
    public String mModule;
    public String mLogo;
    public String mNum;
    /**
     * Non-null only in edit mode; it switches the submit URL to update and is sent as "carid".
     */
    public String mId;
    public View mRootView;
    public ImageView mIv_scanner_add_car_activity_car_control;
    private String mTitle = "添加车辆";
    /**
     * Province abbreviations shown as tags; an index into this array is what gets submitted as
     * prov_key.
     */
    public String[] mCarGuishudi = {"京", "津", "冀", "晋", "蒙", "辽", "吉", "黑", "沪", "苏", "浙", "皖", "闽", "赣", "鲁",
            "豫", "鄂", "湘", "粤", "桂", "琼", "渝", "川", "贵", "黔", "滇", "藏", "陕", "甘", "青", "宁", "新", "其他"};
    public String mProv_key;
    /**
     * Index into mCarGuishudi, set from the Intent through indexOf or by tapping a tag; if neither
     * happens it stays 0 and the first entry is submitted.
     */
    public int mPositionGuishudi;
    public ArrayList<CarControlBean> list;
    public String mMCarGuishudi;
    public String mMCarNumber;
    public String mMCarPinpai;
    public String mMCarChexi;
    public String mMCarChexing;
    public String mType;
    /**
     * Ids of the current brand, series and model, looked up by name; startParse compares against
     * them to tell whether a selection really changed.
     */
    public  String mPinpai_id;
    public  String mChexi_id;
    public  String mKuanxing_id;
    private   String mTitleModify = "修改汽车";
    private   String mModify = "修改";
    /**
     * Names shown in the picker for each level, in server order; cleared and refilled only when a
     * non-empty response arrives.
     */
    public ArrayList<String> mPinpaiList = new ArrayList<>();
    public ArrayList<String> mChexiList = new ArrayList<>();
    public ArrayList<String> mChexingList = new ArrayList<>();
    public List<String> mKuanXingName;
    public List<String> mChexiName;

    /**
     * Name-to-id maps for each level, keyed by display name, so if two entries share a name the
     * later id wins.
     */
    public Map<String, String> mCheXiId = new HashMap<>();
    public Map<String, String> mPinPaiId = new HashMap<>();
    public Map<String, String> mKuanXingId = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_car_manage);

        // 初始化控件
        initView();
    }

    /**
     * Binds every view and sends their clicks to onClick, then calls initTopBar last, which reads
     * the Intent, so all fields exist before edit data is written into them.
     */
    private void initView() {

        mLl_add_car_manage_activity = (LinearLayout) findViewById(R.id.ll_add_car_manage_activity);
        mBtn_car_shudi_add_car_manage_activity = (Button) findViewById(R.id.btn_car_shudi_add_car_manage_activity);

        mBtn_car_shudi_add_car_manage_activity.setOnClickListener(this);

        mEt_car_number_add_car_car_control = (EditText) findViewById(R.id.et_car_activate_number_activate_activity);
        mTv_show_pinpai_add_car_activity_car_control = (TextView) findViewById(R.id.tv_show_pinpai_add_car_activity_car_control);
        mTv_show_chexi_add_car_activity_car_control = (TextView) findViewById(R.id.tv_show_chexi_add_car_activity_car_control);
        mTv_show_chexing_add_car_activity_car_control = (TextView) findViewById(R.id.tv_show_chexing_add_car_activity_car_control);

        mTv_show_pinpai_add_car_activity_car_control.setOnClickListener(this);
        mTv_show_chexi_add_car_activity_car_control.setOnClickListener(this);
        mTv_show_chexing_add_car_activity_car_control.setOnClickListener(this);

        mEt_car_vin_add_car_car_control = (EditText) findViewById(R.id.et_car_vin_add_car_car_control);
        mIv_scanner_add_car_activity_car_control = (ImageView) findViewById(R.id.iv_scanner_activate_activity);

        mIv_scanner_add_car_activity_car_control.setOnClickListener(this);

        mEt_engine_number_add_car_car_control = (EditText) findViewById(R.id.et_engine_number_add_car_car_control);
        mBtn_add_add_car_activity = (Button) findViewById(R.id.btn_add_add_car_activity);

        mBtn_add_add_car_activity.setOnClickListener(this);

        initTopBar();


    }

    /**
     * Sets the add-mode title and hides the add icon before initIntent runs, so isModify can then
     * overwrite the title in edit mode.
     */
    private void initTopBar() {
        mTv_title_topbar_fragment_car_control = (TextView) findViewById(R.id.tv_title_topbar_fragment_car_control);
        mIv_add_topbar_fragment_car_control = (ImageView) findViewById(R.id.iv_add_topbar_fragment_car_control);
        mIv_return_topbar_fragment_car_control = (ImageView) findViewById(R.id.iv_return_topbar_fragment_car_control);
        mTv_title_topbar_fragment_car_control.setText(mTitle);
        mIv_add_topbar_fragment_car_control.setVisibility(View.GONE);

        mIv_return_topbar_fragment_car_control.setOnClickListener(this);
        // 初始化完头部之后，接受传递进来的数据
        initIntent();
    }

    private void initIntent() {
        // 传递进来的数据
        Intent intent = getIntent();

        // Edit mode is detected only by a non-null "prov_key" extra; without it the screen stays
        // in add mode with empty fields.
        if (intent != null && intent.getStringExtra("prov_key") != null) {
            mProv_key = intent.getStringExtra("prov_key");
            mNum = intent.getStringExtra("num");
            // Plate string built as province plus number, e.g. the first entry of mCarGuishudi
            // followed by "A12345".
            mCarnumber = mProv_key + mNum;

            mBrand = intent.getStringExtra("brand");
            mSeries = intent.getStringExtra("series");
            mModule = intent.getStringExtra("module");
            mLogo = intent.getStringExtra("logo");
            mId = intent.getStringExtra("id");
            // 显示要修改的车辆
            mBtn_car_shudi_add_car_manage_activity.setText(mProv_key);
            // Records where the passed province sits in mCarGuishudi, because submission reads the
            // province back by this index.
            mPositionGuishudi = Arrays.asList(mCarGuishudi).indexOf(mProv_key);
            mEt_car_number_add_car_car_control.setText(mNum);
            mTv_show_pinpai_add_car_activity_car_control.setText(mBrand);
            mTv_show_chexi_add_car_activity_car_control.setText(mSeries);
            mTv_show_chexing_add_car_activity_car_control.setText(mModule);
            isModify();
        }

        // Brands load in both modes; in edit mode their arrival starts the chain that resolves the
        // ids of the passed brand, series and model.
        loadCarPinPai();

    }

    /**
     * 加载车辆的品牌
     */
    private void loadCarPinPai() {
        String url = "http://app.carservice.example/v1/KulalaCar/getBrands";
        HashMap<String, String> map = new HashMap<>();
        new BaseDataPresenter(AddCarManageActivity.this).loadData(url, map, null, new IBaseDataListener() {
            @Override
            public void onSuccess(BaseDataBean resultBean) {
                // The response is treated as a list of maps, each with "name" and "id".
                List response = (List) resultBean.response;

                // A null or empty response leaves the previous lists untouched and does not
                // continue the chain.
                if (response != null && response.size() > 0) {
                    mPinpaiList.clear();
                    mPinPaiId.clear();

                    // Builds the display list and the name-to-id map together, so each name in the
                    // picker can be turned back into its id.
                    for (int i = 0; i < response.size(); i++) {
                        Map map = (Map) response.get(i);
                        String name = (String) map.get("name");
                        mPinpaiList.add(name);
                        ((Map) mPinPaiId).put(name, map.get("id"));
                    }
                    // 修改时选中传入的品牌，带出它的车系
                    startParse(mBrand, CAR_BRAND);
                }

                // mPinpaiList 数据来自于服务器

            }

            @Override
            public void onFailure(BaseDataBean resultBean) {
                Global.showToast(resultBean.msg, AddCarManageActivity.this);
                // The failure path shows the server message and stops the chain; nothing further
                // is loaded.
                System.out.println("..............................................6");
            }

            @Override
            public void onError() {

            }
        });
    }

    /**
     * 加载车系
     */
    private void loadCarChexi(String id) {
        // 1.准备数据
        String url = "http://app.carservice.example/v1/KulalaCar/getSeries";
        HashMap<String, String> map = new HashMap<>();
        // The series request is keyed by the brand id that startParse just looked up.
        map.put("id", "" + id);

        // 2.获取车系数据
        new BaseDataPresenter(AddCarManageActivity.this).loadData(url, map, null, new IBaseDataListener() {
            @Override
            public void onSuccess(BaseDataBean resultBean) {
                List response = (List) resultBean.response;

                if (response != null && response.size() > 0) {
                    mChexiList.clear();
                    mCheXiId.clear();

                    for (int i = 0; i < response.size(); i++) {

                        Map map = (Map) response.get(i);
                        String name = (String) map.get("name");
                        mChexiList.add(name);
                        ((Map) mCheXiId).put(name, map.get("id"));
                    }
                    // 修改时选中传入的车系（只在第一次加载时）
                    startParse(mSeries, CAR_SERIES);
                    // Cleared after the first use, so when the user later picks another brand the
                    // new series list doesn't reselect the edited car's series.
                    mSeries = null;
                }
            }

            @Override
            public void onFailure(BaseDataBean resultBean) {
                Global.showToast(resultBean.msg, AddCarManageActivity.this);
            }

            @Override
            public void onError() {

            }
        });
    }

    /**
     * 加载车型
     */
    private void loadCarChexing(String id) {

        // Models are requested with the series id resolved in startParse.
        String url = "http://app.carservice.example/v1/KulalaCar/getModels";
        HashMap<String, String> map = new HashMap<>();
        map.put("id", "" + id);

        new BaseDataPresenter(AddCarManageActivity.this).loadData(url, map, null, new IBaseDataListener() {
            @Override
            public void onSuccess(BaseDataBean resultBean) {
                List response = (List) resultBean.response;

                if (response != null && response.size() > 0) {

                    mChexingList.clear();
                    mKuanXingId.clear();

                    for (int i = 0; i < response.size(); i++) {
                        Map map = (Map) response.get(i);
                        String name = (String) map.get("name");
                        mChexingList.add(name);
                        ((Map) mKuanXingId).put(name, map.get("id"));
                    }
                    // 修改时选中传入的车型（只在第一次加载时）
                    startParse(mModule, CAR_MODUL);
                    // Same one-time rule as for the series: the model from the Intent is applied
                    // only on the first model load.
                    mModule = null;
                }
            }

            @Override
            public void onFailure(BaseDataBean resultBean) {
                Global.showToast(resultBean.msg, AddCarManageActivity.this);
            }

            @Override
            public void onError() {

            }
        });

    }

    /**
     * Edit mode only changes the title and the submit button label; the request is switched by mId
     * in addCarToServer.
     */
    private void isModify() {
        mTv_title_topbar_fragment_car_control.setText(mTitleModify);
        mBtn_add_add_car_activity.setText(mModify);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 顶部返回实现
            case R.id.iv_return_topbar_fragment_car_control:
                finish();
                break;
            // 车辆所属地
            case R.id.btn_car_shudi_add_car_manage_activity:
                showCarGuiShudi();
                break;
            // 车辆品牌
            case R.id.tv_show_pinpai_add_car_activity_car_control:
                // The brand picker opens only after the brand list has loaded; otherwise a toast
                // asks the user to wait for data.
                if (mPinpaiList.size() > 0) {
                    getCarDetail(mPinpaiList, CAR_BRAND);
                } else {
                    Global.showToast("暂无车辆信息", this);
                }

                break;
            // 车系
            case R.id.tv_show_chexi_add_car_activity_car_control:
                // Series needs a brand shown first; if the series list is still empty the tap does
                // nothing.
                if (!TextUtils.isEmpty(mTv_show_pinpai_add_car_activity_car_control.getText().toString())) {
                    if (mChexiList.size() > 0) {
                        getCarDetail(mChexiList, CAR_SERIES);
                    }
                } else {
                    Global.showToast("请选择车辆品牌", this);
                }

                break;
            case R.id.tv_show_chexing_add_car_activity_car_control:
                // 车型
                if (!TextUtils.isEmpty(mTv_show_chexi_add_car_activity_car_control.getText().toString())) {
                    if (mChexingList.size() > 0) {
                        getCarDetail(mChexingList, CAR_MODUL);
                    }

                } else {
                    Global.showToast("请选择车系", this);
                }
                break;
            // 添加车辆信息
            case R.id.btn_add_add_car_activity:
                addCar();
                break;

        }
    }

    /**
     * Opens the picker with the names and the level flag; the picker's result is handled in
     * onActivityResult under REQUEST_CODE.
     */
    public void getCarDetail(ArrayList<String> list, String flag) {
        Intent intent = new Intent(this, PickerActivity.class);
        intent.putStringArrayListExtra("data", list);
        intent.putExtra("type", flag);
        startActivityForResult(intent, REQUEST_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any returned Intent is parsed whatever the request and result codes; its "type" decides
        // which level the "detail" name belongs to.
        super.onActivityResult(requestCode, resultCode, data);
        // 接受选择器的数据
        if (data != null) {
            // 数据1：detail
            // 数据2：type 0:品牌 1：车系 2：车型
            mCarReturnDetail = data.getStringExtra("detail");
            mType = data.getStringExtra("type");

            // 开始解析类型
            startParse(mCarReturnDetail, mType);
        }
    }

    /**
     * 开始解析数据，显示并获得id
     *
     * @param CarReturnDetail 选择器返回的名称
     * @param type            0:品牌 1：车系 2：车型
     */

    private void startParse(String CarReturnDetail, String type) {
        // A null name or type is ignored, which is why the load callbacks' startParse calls do
        // nothing in add mode, where the Intent names are null.
        if (CarReturnDetail != null && type != null) {
            switch (type) {
                case CAR_BRAND:
                    // In edit mode the first call has mPinpai_id null, so the lookup differs and
                    // the Intent's series and model texts are cleared; the series load that
                    // follows fills them back in from mSeries. Picking the same brand again keeps
                    // series and model but still reloads the series list.
                    mTv_show_pinpai_add_car_activity_car_control.setText(CarReturnDetail);
                    // 换了品牌，原来的车系、车型要重选
                    if (!TextUtils.equals(mPinpai_id, mPinPaiId.get(CarReturnDetail))) {
                        mTv_show_chexi_add_car_activity_car_control.setText("");
                        mChexi_id = null;
                        mTv_show_chexing_add_car_activity_car_control.setText("");
                        mKuanxing_id = null;
                    }
                    // A name missing from the map gives a null id, which is then sent on to the
                    // series load.
                    mPinpai_id = mPinPaiId.get(CarReturnDetail);
                    // 加载车系
                    loadCarChexi(mPinpai_id);
                    break;
                case CAR_SERIES:
                    // Same pattern one level down: a changed series id clears only the model, then
                    // the model list reloads.
                    mTv_show_chexi_add_car_activity_car_control.setText(CarReturnDetail);
                    // 换了车系，原来的车型要重选
                    if (!TextUtils.equals(mChexi_id, mCheXiId.get(CarReturnDetail))) {
                        mTv_show_chexing_add_car_activity_car_control.setText("");
                        mKuanxing_id = null;
                    }
                    mChexi_id = mCheXiId.get(CarReturnDetail);
                    // 加载车型
                    loadCarChexing(mChexi_id);
                    break;
                case CAR_MODUL:
                    // Model is the last level, so it only stores the id and shows the name; no
                    // further load starts.
                    mKuanxing_id = mKuanXingId.get(CarReturnDetail);
                    mTv_show_chexing_add_car_activity_car_control.setText(CarReturnDetail);
                    break;
            }
        }
    }

    /**
     * 归属地、车牌号、品牌、车系、车型任何一项为空时提示，都不为空时进行请求
     */
    private void addCar() {
        // 1.先获取五个数据
        mMCarGuishudi = mBtn_car_shudi_add_car_manage_activity.getText().toString();
        // Validation reads the visible texts, not the ids, so all five must be non-empty before
        // anything is sent.
        mMCarNumber = mEt_car_number_add_car_car_control.getText().toString();
        mMCarPinpai = mTv_show_pinpai_add_car_activity_car_control.getText().toString();
        mMCarChexi = mTv_show_chexi_add_car_activity_car_control.getText().toString();
        mMCarChexing = mTv_show_chexing_add_car_activity_car_control.getText().toString();

        // 2.对数据进行分析
        if (TextUtils.isEmpty(mMCarGuishudi)
                || TextUtils.isEmpty(mMCarNumber)
                || TextUtils.isEmpty(mMCarPinpai)
                || TextUtils.isEmpty(mMCarChexi)
                || TextUtils.isEmpty(mMCarChexing)) {
            // Any empty field only shows a toast; no request is made.
            Global.showToast("信息没有填写完整...", this);
        } else {
            addCarToServer();
        }


    }

    private void addCarToServer() {
        // Add mode posts to the add endpoint; edit mode, with mId set, switches to update and adds
        // "carid".
        String url = "http://app.carservice.example/v1/KulalaMemberCar/add";
        HashMap<String, String> map = new HashMap<>();
        // 修改已有车辆：按id更新，不再添加一辆
        if (mId != null) {
            url = "http://app.carservice.example/v1/KulalaMemberCar/update";
            map.put("carid", mId);
        }
        // The ids sent are the ones startParse resolved from the name maps, not the texts shown on
        // screen.
        map.put("series", mChexi_id);
        map.put("brand", mPinpai_id);
        map.put("module", mKuanxing_id);
        // The province is read from mCarGuishudi by mPositionGuishudi, not from the button text.
        map.put("prov_key", "" + mCarGuishudi[mPositionGuishudi]);
        // The plate number is the edit-text value captured in addCar.
        map.put("num", "" + mMCarNumber);//车牌号

        new BaseDataPresenter(AddCarManageActivity.this).loadData(url, map, null, new IBaseDataListener() {
            @Override
            public void onSuccess(BaseDataBean resultBean) {
                Global.showToast(resultBean.msg + "操作成功", AddCarManageActivity.this);
                Intent intent = new Intent();
                // On success the caller receives result code 2000 with an empty Intent, and this
                // screen closes.
                setResult(2000, intent);
                AddCarManageActivity.this.finish();
            }

            @Override
            public void onFailure(BaseDataBean resultBean) {
                Global.showToast(resultBean.msg + "操作失败", AddCarManageActivity.this);
            }

            @Override
            public void onError() {

            }
        });
    }

    /**
     * 车辆归属地
     */
    public void showCarGuiShudi() {
        // The province chooser is always built fresh by flateFlowLayout.
        flateFlowLayout();
    }

    private void flateFlowLayout() {
        // Each open inflates a new popup view and a new FlowLayout, so no tag state carries over
        // between openings.
        mRootView = View.inflate(this, R.layout.popupwindow_car_shudi, null);
        LinearLayout ll_add_car_popupwindow = (LinearLayout) mRootView.findViewById(R.id.ll_add_car_popupwindow);
        ScrollView srollview = (ScrollView) mRootView.findViewById(R.id.srollview);

        mFlowLayout = new FlowLayout(this);
        // The 10 dp padding is converted to pixels once and used for the flow layout and for every
        // tag.
        int padding = AllUtils.getInstance().dip2px(10);
        mFlowLayout.setPadding(padding, padding, padding, padding);

        for (int i = 0; i < mCarGuishudi.length; i++) {
            TextView tv_content = new TextView(this);

            String tvContent = mCarGuishudi[i];
            tv_content.setText(tvContent);
            tv_content.setTextColor(Color.WHITE);
            tv_content.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
            tv_content.setPadding(padding, padding, padding, padding);
            tv_content.setGravity(Gravity.CENTER);


            // 随机标签颜色
            Random random = new Random();
            // nextInt(200) gives 0 to 199, so each channel ends up between 30 and 229; the colours
            // differ each time the popup opens.
            int r = random.nextInt(200) + 30;
            int g = random.nextInt(200) + 30;
            int b = random.nextInt(200) + 30;

            // Each tag gets a background drawn in that colour with a radius of 10.
            Drawable normalDrawable = AllUtils.getInstance().getCircleBackgroundDrawable(Color.rgb(r, g, b), 10);

            tv_content.setBackground(normalDrawable);


            // Copied to a final local so the anonymous listener can capture this tag's index.
            final int finalI = i;
            tv_content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap updates both the button text and the index used at submit time; the
                    // popup is not closed here.
                    mBtn_car_shudi_add_car_manage_activity.setText(mCarGuishudi[finalI]);
                    mPositionGuishudi = finalI;
                }
            });

            mFlowLayout.addView(tv_content);
        }

        // The tags sit inside the popup's ScrollView, and the popup is shown at the bottom,
        // anchored to the page's root layout.
        srollview.addView(mFlowLayout);
        // flow 准备完成
        AllUtils.getInstance().showPopupWindowBottom(this, mRootView, mLl_add_car_manage_activity);
    }
}
