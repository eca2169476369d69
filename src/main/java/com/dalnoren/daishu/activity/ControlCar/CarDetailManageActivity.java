/*
 * Shows a read-only detail screen for one car, and all of its values arrive as Intent extras.
 * onCreate sets the layout, initIntent copies the extras into fields, and initView finds the views
 * (with initTopBar handling the header) before calling initData, which writes the fields into
 * those views. This order is needed because initData reads both the copied fields and the
 * looked-up views. The header's return button closes the screen through onClick.
 */
package com.dalnoren.daishu.activity.ControlCar;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalnoren.daishu.New.Activity.CarManager.AddCarInfoActivity;
import com.dalnoren.daishu.R;
import com.dalnoren.daishu.activity.BaseActivity;
import com.dalnoren.daishu.utils.AllUtils;

public class CarDetailManageActivity extends BaseActivity implements View.OnClickListener {

    //头部控件 左中右
    public ImageView mIv_return_topbar_fragment_car_control;
    public TextView mTv_title_topbar_fragment_car_control;
    private TextView mIv_modify_topbar_fragment_car_control;
    public ImageView mIv_add_topbar_fragment_car_control;

    //车牌和boolean
    public String mNum;
    public String mProv_key;
    public String mCarnumber;
    public TextView mTv_car_car_number_pic_car_detail_car_control_activity;
    public TextView mTv1_car_car_number_pic_car_detail_car_control_activity;
    public ImageView mIv_car_pinpai_pic_car_detail_car_control_activity;
    public TextView mTv_car_pinpai_pic_car_detail_car_control_activity;
    public TextView mTv_car_chexi_car_detail_car_control_activity;
    public TextView mTv_car_kuanxing_detail_car_control_activity;
    public TextView mTv_car_vin_detail_car_control_activity;
    public TextView mTv_car_engine_number_detail_car_control_activity;
    public TextView mTv_car_keep_date_detail_car_control_activity;
    public TextView mTv_car_activate_state_detail_car_control_activity;
    public String mBrand;
    public String mSeries;
    public String mModule;
    public String mLogo;
    public String mId;
    /**
     * This is false when the "is_active" extra is absent, and the activation label then keeps the
     * text set in the layout.
     */
    private boolean is_active;

    /**
     * initTopBar puts this text in the header title.
     */
    private String mTitle = "车辆详情";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_detail_car_control);
        initIntent();
        initView();
    }

    private void initIntent() {
        final Intent intent = getIntent();
        mProv_key = intent.getStringExtra("prov_key");
        mNum = intent.getStringExtra("num");
        // The plate is the province key followed by the number: with prov_key "X" and num "123" it
        // is "X123". If an extra is missing, Java string concatenation inserts "null", so a
        // missing num gives "Xnull".
        mCarnumber = mProv_key+mNum;
        mBrand = intent.getStringExtra("brand");
        mSeries  = intent.getStringExtra("series");
        mModule = intent.getStringExtra("module");
        mLogo = intent.getStringExtra("logo");
        mId = intent.getStringExtra("id");
        // getBooleanExtra returns the supplied default, false, when the key is absent.
        is_active = intent.getBooleanExtra("is_active", false);
    }

    /**
     * Every findViewById call has to come before initData; otherwise setText runs on a null field
     * and throws a NullPointerException.
     */
    private void initView() {
        initTopBar();
        mTv_car_car_number_pic_car_detail_car_control_activity = (TextView) findViewById(R.id.tv_car_car_number_pic_car_detail_car_control_activity);
        mIv_car_pinpai_pic_car_detail_car_control_activity = (ImageView) findViewById(R.id.iv_car_pinpai_pic_car_detail_car_control_activity);
        mTv1_car_car_number_pic_car_detail_car_control_activity = (TextView) findViewById(R.id.tv1_car_car_number_pic_car_detail_car_control_activity);
        mTv_car_pinpai_pic_car_detail_car_control_activity = (TextView) findViewById(R.id.tv_car_pinpai_pic_car_detail_car_control_activity);
        mTv_car_chexi_car_detail_car_control_activity = (TextView) findViewById(R.id.tv_car_chexi_car_detail_car_control_activity);
        mTv_car_kuanxing_detail_car_control_activity = (TextView) findViewById(R.id.tv_car_kuanxing_detail_car_control_activity);
        mTv_car_vin_detail_car_control_activity = (TextView) findViewById(R.id.tv_car_vin_detail_car_control_activity);
        mTv_car_engine_number_detail_car_control_activity = (TextView) findViewById(R.id.tv_car_engine_number_detail_car_control_activity);
        mTv_car_keep_date_detail_car_control_activity = (TextView) findViewById(R.id.tv_car_keep_date_detail_car_control_activity);
        mTv_car_activate_state_detail_car_control_activity = (TextView) findViewById(R.id.tv_car_activate_state_detail_car_control_activity);

        initData();
    }

    private void initData() {
        // The brand logo is loaded from mLogo through the shared AllUtils instance.
        AllUtils.getInstance().displayImage(mIv_car_pinpai_pic_car_detail_car_control_activity,mLogo,2,0);
        // The same combined plate string fills two separate text views.
        mTv_car_car_number_pic_car_detail_car_control_activity.setText(mCarnumber);
        mTv1_car_car_number_pic_car_detail_car_control_activity.setText(mCarnumber);
        // A missing extra leaves these fields null, and TextView.setText(null) shows empty text
        // rather than throwing.
        mTv_car_pinpai_pic_car_detail_car_control_activity.setText(mBrand);
        mTv_car_chexi_car_detail_car_control_activity.setText(mSeries);
        mTv_car_kuanxing_detail_car_control_activity.setText(mModule);
        // 激活状态
        if(is_active){
            mTv_car_activate_state_detail_car_control_activity.setText("已激活");
        }
    }

    private void initTopBar() {
        mTv_title_topbar_fragment_car_control = (TextView) findViewById(R.id.tv_title_topbar_fragment_car_control);
        mIv_modify_topbar_fragment_car_control = (TextView) findViewById(R.id.iv_modify_topbar_fragment_car_control);
        mIv_add_topbar_fragment_car_control = (ImageView) findViewById(R.id.iv_add_topbar_fragment_car_control);
        mIv_return_topbar_fragment_car_control = (ImageView) findViewById(R.id.iv_return_topbar_fragment_car_control);

        mTv_title_topbar_fragment_car_control.setText(mTitle);
        // GONE removes the add button from the header's layout, while INVISIBLE hides the modify
        // button but keeps its space.
        mIv_add_topbar_fragment_car_control.setVisibility(View.GONE);
        mIv_modify_topbar_fragment_car_control.setVisibility(View.INVISIBLE);
        mIv_modify_topbar_fragment_car_control.setOnClickListener(this);
        mIv_return_topbar_fragment_car_control.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Clicks are dispatched on the view id, so every view registered with this listener needs
        // its own case here.
        switch (v.getId()) {
            // 返回
            case R.id.iv_return_topbar_fragment_car_control:
                // finish closes this screen and returns to whatever activity opened it.
                finish();
                break;
            // 修改
            case R.id.iv_modify_topbar_fragment_car_control:
                break;

        }
    }

    private void modify() {

        Intent intent = new Intent(CarDetailManageActivity.this, AddCarInfoActivity.class);
        intent.putExtra("prov_key", mProv_key);
        intent.putExtra("num", mNum);
        intent.putExtra("brand", mBrand);
        intent.putExtra("logo", mLogo);
        intent.putExtra("series", mSeries);
        intent.putExtra("module", mModule);
        intent.putExtra("id", mId);
        startActivity(intent);
    }
}
