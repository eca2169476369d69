/*
 * Lets the user activate a car with an activation code or cancel an existing activation, chosen by
 * the "isActivate" intent extra. onCreate finds the views, reads the car id and the mode from the
 * intent, then reads the agreement text from assets on a background thread. In cancel mode, the
 * code input and the agreement are hidden and the texts change. The main button leads to
 * activateCar or unBindCar, and each posts the car id to its own endpoint. A scan button opens a
 * barcode capture screen, and onActivityResult puts the scanned text into the code field.
 */
package com.dalnoren.daishu.activity.ControlCar;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalnoren.daishu.R;
import com.dalnoren.daishu.activity.BaseActivity;
import com.dalnoren.daishu.bean.BaseDataBean;
import com.dalnoren.daishu.data.Global;
import com.dalnoren.daishu.listener.IBaseDataListener;
import com.dalnoren.daishu.presenter.BaseDataPresenter;
import com.dalnoren.daishu.utils.AllUtils;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;

import java.util.HashMap;

//车辆绑定/取消绑定
public class ActivateCarActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Default title set by initTopBar; refreshUnBindCar replaces it with mCancelTitle in cancel
     * mode.
     */
    private String mTitle = "车辆激活";
    public RelativeLayout mRl_topbar_manage_fragment_car_control;

    public EditText mEt_car_activate_number_activate_activity;
    public ImageView mIv_scanner_activate_activity;
    public Button mBtn_activate_activate_activity;
    public TextView mTv_user_agreement_activate_activity;
    public ImageView mIv_return_topbar_fragment_car_control;
    public TextView tv_user_explain_activate_acar;
    public TextView tv_no_activate_activate_activity;
    public CheckBox mCheckbox_user_agreement_activate_activity;
    public LinearLayout mLl_et_activate_activity;
    public ImageView mIv_add_topbar_fragment_car_control;
    public TextView mTv_title_topbar_fragment_car_control;
    /**
     * Car id from the "id" extra; it stays null if the extra is absent.
     */
    public String mMCarId;
    /**
     * True means the car is already activated, so the screen works in cancel mode; it is fixed
     * once initIntent has run.
     */
    public boolean isActivate;
    public String unBindExplanin = "解绑硬件，再次绑定最好需要安装工程操作！！！";
    /**
     * The activation code, copied from the input field only when the button is pressed.
     */
    public String mActivateNumber;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_activate_car);
        // initView has to run before initIntent, because refreshUnBindCar writes to views that are
        // found in initView and overrides the title set there.
        initView();
        initIntent();
        // Started last and runs in the background, so the agreement text may not be ready when the
        // screen first appears.
        loadUserAgreement();
    }

    private void initIntent() {
        mMCarId = getIntent().getStringExtra("id");
        // Defaults to false when the extra is missing, which leaves the screen in activation mode.
        isActivate = getIntent().getBooleanExtra("isActivate",false);
        if(isActivate == true){
            refreshUnBindCar();
        }
    }

    private void refreshUnBindCar() {
        // Hides the code input row, the agreement link and the checkbox, because cancelling needs
        // no code and no consent.
        mLl_et_activate_activity.setVisibility(View.GONE);
        mTv_user_agreement_activate_activity.setVisibility(View.GONE);
        mCheckbox_user_agreement_activate_activity.setVisibility(View.GONE);
        tv_user_explain_activate_acar.setText(unBindExplanin);
        mBtn_activate_activate_activity.setText("取消激活");
        tv_no_activate_activate_activity.setText("车辆已激活");
        mTv_title_topbar_fragment_car_control.setText(mCancelTitle);
    }

    private void initView() {
        mEt_car_activate_number_activate_activity = (EditText) findViewById(R.id.et_car_activate_number_activate_activity);
        mLl_et_activate_activity = (LinearLayout) findViewById(R.id.ll_et_activate_activity);
        mIv_scanner_activate_activity = (ImageView) findViewById(R.id.iv_scanner_activate_activity);
        mBtn_activate_activate_activity = (Button) findViewById(R.id.btn_activate_activate_activity);
        mTv_user_agreement_activate_activity = (TextView) findViewById(R.id.tv_user_agreement_activate_activity);
        tv_user_explain_activate_acar = (TextView) findViewById(R.id.tv_user_explain_activate_acar);
        tv_no_activate_activate_activity = (TextView) findViewById(R.id.tv_no_activate_activate_activity);
        mCheckbox_user_agreement_activate_activity = (CheckBox) findViewById(R.id.checkbox_user_agreement_activate_activity);

        // Top-bar views are looked up here as well; mRl_topbar_manage_fragment_car_control is
        // later used as the anchor for the agreement popup.
        initTopBar();
        //设置监听
        mIv_scanner_activate_activity.setOnClickListener(this);
        mBtn_activate_activate_activity.setOnClickListener(this);
        mTv_user_agreement_activate_activity.setOnClickListener(this);
    }

    public String mCancelTitle = "取消激活";
    private void initTopBar() {
        mRl_topbar_manage_fragment_car_control = (RelativeLayout) findViewById(R.id.rl_topbar_manage_fragment_car_control);
        mTv_title_topbar_fragment_car_control = (TextView) findViewById(R.id.tv_title_topbar_fragment_car_control);
        mIv_add_topbar_fragment_car_control = (ImageView) findViewById(R.id.iv_add_topbar_fragment_car_control);
        mIv_return_topbar_fragment_car_control = (ImageView) findViewById(R.id.iv_return_topbar_fragment_car_control);

        mTv_title_topbar_fragment_car_control.setText(mTitle);
        // The add icon from the shared top bar has no use on this screen.
        mIv_add_topbar_fragment_car_control.setVisibility(View.GONE);
        mIv_return_topbar_fragment_car_control.setOnClickListener(this);
    }

    //监听事件
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_return_topbar_fragment_car_control://返回
                finish();
                break;
            case R.id.iv_scanner_activate_activity:
                scannerErweima();
                break;
            case R.id.btn_activate_activate_activity:
                //激活或取消激活车辆
                if(isActivate == true){
                    unBindCar();
                }else{
                    activateCar();
                }
                break;
            case R.id.tv_user_agreement_activate_activity:
                //显示协议
                showUserAgreement();
                break;
        }
    }

    private void activateCar() {
        // Consent is checked before the code is read; with the box unchecked, the method returns
        // without touching mActivateNumber.
        boolean checked = mCheckbox_user_agreement_activate_activity.isChecked();
        if(!checked){
            Global.showToast("请先同意用户协议",this);
            return;
        }
        mActivateNumber = mEt_car_activate_number_activate_activity.getText().toString();

        // Catches only null or zero-length input; a code of just spaces, such as " ", still goes
        // to the server.
        if(TextUtils.isEmpty(mActivateNumber)){
            Global.showToast("请输入激活码...",this);
            return;
        }
        //激活车辆
        activateCarToServer();
    }

    private void activateCarToServer() {
        String url = "https://api.vehicle.example/v1/KulalaMemberBind/carBind";
        HashMap<String, String> map = new HashMap<>();
        // Prefixing with an empty string turns a null id into the text "null" instead of throwing.
        map.put("carId",""+mMCarId);
        map.put("drivceNum",""+mActivateNumber);
        BaseDataPresenter mBdp = new BaseDataPresenter(this);
        // On success the server message is shown and the screen closes; on failure the message is
        // shown and the screen stays open for another try; onError does nothing.
        mBdp.loadData(url, map, null, new IBaseDataListener() {
            @Override
            public void onSuccess(BaseDataBean baseDataBean) {
                Global.showToast(baseDataBean.msg,ActivateCarActivity.this);
                finish();
            }
            @Override
            public void onFailure(BaseDataBean baseDataBean) {
                Global.showToast(baseDataBean.msg,ActivateCarActivity.this);
            }
            @Override
            public void onError() {
            }
        });

    }

    /**
     * Posts only the car id, under the lowercase key "carid", and it does not check the agreement
     * box or the code field.
     */
    public void unBindCar(){
        String url = "https://api.vehicle.example/v1/KulalaMemberCar/cancelCarByCarId";
        HashMap<String, String> map = new HashMap<>();
        map.put("carid",""+mMCarId);
        BaseDataPresenter mBdp = new BaseDataPresenter(this);
        mBdp.loadData(url, map, null, new IBaseDataListener() {
            @Override
            public void onSuccess(BaseDataBean baseDataBean) {
                Global.showToast(baseDataBean.msg,ActivateCarActivity.this);
                finish();
            }

            @Override
            public void onFailure(BaseDataBean baseDataBean) {
                Global.showToast(baseDataBean.msg,ActivateCarActivity.this);
                // Unlike activation, a failed cancel also closes the screen after showing the
                // server message.
                finish();
            }

            @Override
            public void onError() {
            }
        });
    }

    private void scannerErweima() {
        // The scan result does not come back here; it arrives later through onActivityResult.
        IntentIntegrator intentIntegrator = new IntentIntegrator(this);
        intentIntegrator.setBeepEnabled(true);//设置扫描的时候有声音
        intentIntegrator.setCaptureActivity(CustomCaptureActivity.class);//捕获的扫码界面
        intentIntegrator.initiateScan();

    }

    private void showUserAgreement() {
        View pup_Activate_View = View.inflate(this, R.layout.user_agreement_activate_activity, null);
        TextView tv_user_agreement_show_activate_activity = (TextView) pup_Activate_View.findViewById(R.id.tv_user_agreement_show_activate_activity);
        // Shows whatever mUserAgreement holds at the moment of the tap; if the background read has
        // not finished, concatenation turns null into the text "null".
        tv_user_agreement_show_activate_activity.setText(""+mUserAgreement);
        AllUtils.getInstance().showPopupWindow(this,pup_Activate_View,mRl_topbar_manage_fragment_car_control);
    }

    public String mUserAgreement;
    private void loadUserAgreement(){
        // The asset read runs off the UI thread, and its result is stored in mUserAgreement from
        // that thread.
        Thread mThread = new Thread() {
            @Override
            public void run() {
                //读取assets目录中的用户协议文本
                String LOCAL_FILE_MODEL_PATH = "carcontroluseragreement.txt";//文件名字+格式
                String assetsFileToString = AllUtils.getInstance().readAssetsFile(LOCAL_FILE_MODEL_PATH);
                mUserAgreement = assetsFileToString;
            }
        };
        mThread.start();
    }

    /**
     * 通过意图可以获取到扫码结果
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        //解析结果
        IntentResult intentResult = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
        // parseActivityResult gives null for results that did not come from the scanner, and those
        // results are passed on to the superclass.
        if(intentResult != null){
            // Null contents means the user left the scan screen without a result.
            if(intentResult.getContents() == null){
                Toast.makeText(this,"取消扫描",Toast.LENGTH_LONG).show();
            }else{
                // Only fills the field; the user still has to tick the agreement and press the
                // button to activate.
                mEt_car_activate_number_activate_activity.setText(intentResult.getContents());
            }
        }else{
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

}
