/*
 * Sets or cancels a distance fence for a car, using a position and an existing distance passed in
 * the starting intent. A non-empty "distance" extra puts the screen in cancel mode: the field
 * shows that value, takes no input, and the button sends a cancel request. Otherwise the button
 * checks that the typed distance is a number and sends it with the latitude and longitude split
 * from the "gps" extra. A successful request sets RESULT_OK and closes the screen; a failure shows
 * the server's message.
 */
package com.dalnoren.daishu.activity.ControlCar;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalnoren.daishu.R;
import com.dalnoren.daishu.activity.BaseActivity;
import com.dalnoren.daishu.bean.BaseDataBean;
import com.dalnoren.daishu.data.Global;
import com.dalnoren.daishu.listener.IBaseDataListener;
import com.dalnoren.daishu.presenter.BaseDataPresenter;

import java.util.HashMap;
import java.util.Map;

/**
 * 汽车围栏界面
 */

public class CarRailActivity extends BaseActivity {
    @BindView(R.id.iv_return_topbar_fragment_car_control)
    ImageView mIvReturnTopbarFragmentCarControl;
    @BindView(R.id.tv_title_topbar_fragment_car_control)
    TextView mTvTitleTopbarFragmentCarControl;
    @BindView(R.id.iv_add_topbar_fragment_car_control)
    ImageView mIvAddTopbarFragmentCarControl;
    @BindView(R.id.iv_modify_topbar_fragment_car_control)
    TextView mIvModifyTopbarFragmentCarControl;
    @BindView(R.id.iv_mingxi_topbar_fragment_car_control)
    TextView mIvMingxiTopbarFragmentCarControl;
    @BindView(R.id.rl_topbar_manage_fragment_car_control)
    RelativeLayout mRlTopbarManageFragmentCarControl;
    @BindView(R.id.et_distance_car_rail_activity)
    EditText mEtDistanceCarRailActivity;
    @BindView(R.id.btn_confirm_car_rail_activity)
    Button mBtnConfirmCarRailActivity;
    public String mTitle = "围栏";


    /**
     * Expected as "latitude,longitude", which is split at the comma when the fence is set.
     */
    private String mGps;
    public String mRailDistance; //汽车围栏 距离
    /**
     * Set once in initIntent; it makes the confirm button cancel the fence instead of setting one.
     */
    public boolean cancelRail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_rail);
        // Binding has to come before initIntent, which writes to the bound button and text field.
        ButterKnife.bind(this);
        initIntent();
        initTopBar();
    }

    private void initIntent() {
        Intent intent = getIntent();
        mRailDistance = intent.getStringExtra("distance");
        mGps = intent.getStringExtra("gps");
        if (!TextUtils.isEmpty(mRailDistance)) {
            mBtnConfirmCarRailActivity.setText("取消围栏");
            cancelRail = true;
            mEtDistanceCarRailActivity.setText(mRailDistance);
            // TYPE_NULL stops the keyboard from editing the existing distance while in cancel
            // mode.
            mEtDistanceCarRailActivity.setInputType(InputType.TYPE_NULL);
        }
    }

    @OnClick({R.id.iv_return_topbar_fragment_car_control, R.id.btn_confirm_car_rail_activity})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_return_topbar_fragment_car_control:
                finish();
                break;
            case R.id.btn_confirm_car_rail_activity:
                if (cancelRail) {
                    cancelRailToServer();
                } else {
                    checkBeforConfim();
                }

                break;
        }
    }

    private void cancelRailToServer() {
        Map<String, String> params = new HashMap<>();
        BaseDataPresenter presenter = new BaseDataPresenter(this);
        String url = "https://app.server.example/v1/KulalaCar/cancelFence";
        presenter.loadData(url, params, null, new IBaseDataListener() {
            @Override
            public void onSuccess(BaseDataBean bean) {
                // RESULT_OK tells the starting activity that the fence changed.
                setResult(RESULT_OK);
                finish();

            }

            @Override
            public void onFailure(BaseDataBean bean) {
                Global.showToast(bean.msg, CarRailActivity.this);
            }

            @Override
            public void onError() {

            }
        });
    }

    private void checkBeforConfim() {
        String distance = mEtDistanceCarRailActivity.getText().toString();
        if (TextUtils.isEmpty(distance)) {
            Global.showToast("请设置围栏距离", this);
            return;
        } else {
            try {
                // Parsed only to check the input; the text is sent as typed. For example, "1.5"
                // passes, while "abc" shows the number prompt and stops.
                Float.parseFloat(distance);
            } catch (Exception e) {
                Global.showToast("请输入数字", this);
                return;
            }
        }
        confimDistanceToServer(distance);
    }

    private void confimDistanceToServer(String distance) {
        Map<String, String> params = new HashMap<>();
        String gps = mGps;
        if (!TextUtils.isEmpty(gps)) {
            // The first part is sent as "lat" and the second as "lnt". For example, "30.5,114.2"
            // gives lat 30.5 and lnt 114.2. With no gps extra, only the distance is sent.
            String[] lat_lng = gps.split(",");
            params.put("lat", Double.parseDouble(lat_lng[0]) + "");
            params.put("lnt", Double.parseDouble(lat_lng[1]) + "");
        }
        params.put("distance", distance);
        BaseDataPresenter presenter = new BaseDataPresenter(this);
        String url = "https://app.server.example/v1/KulalaCar/setFence";
        presenter.loadData(url, params, null, new IBaseDataListener() {
            @Override
            public void onSuccess(BaseDataBean bean) {
                setResult(RESULT_OK);
                finish();

            }

            @Override
            public void onFailure(BaseDataBean bean) {
                Global.showToast(bean.msg, CarRailActivity.this);
            }

            @Override
            public void onError() {

            }
        });
    }

    /**
     * Sets the title and hides the add icon.
     */
    private void initTopBar() {
        mTvTitleTopbarFragmentCarControl.setText(mTitle);
        mIvAddTopbarFragmentCarControl.setVisibility(View.INVISIBLE);
        mIvAddTopbarFragmentCarControl.setVisibility(View.INVISIBLE);

    }
}
