/*
 * Shows a car's repair-mode switch and sends the user's toggle to the server. onCreate inflates
 * the layout, binds the views, then reads the mode, car number and logo extras and fills the
 * screen. Tapping the switch posts the opposite state to the server. The switch flips only when
 * the server accepts, after which the activity returns the new mode to its caller and closes.
 */
package com.dalnoren.daishu.activity.ControlCar;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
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
import com.dalnoren.daishu.utils.AllUtils;

import java.util.HashMap;

/**
 * 维修模式界面
 */
public class RepairCarModeActivity extends BaseActivity {

    /**
     * These views are assigned by ButterKnife.bind in onCreate, so they are null before that call
     * and after the binding is released.
     */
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
    @BindView(R.id.iv_logo_repair_car_mode_activity)
    ImageView mIvLogoRepairCarModeActivity;
    @BindView(R.id.tv_car_num_repair_car_mode_activity)
    TextView mTvCarNumRepairCarModeActivity;
    @BindView(R.id.iv_mode_repair_car_mode_activity)
    ImageView mIvModeRepairCarModeActivity;
    @BindView(R.id.tv_explain_repair_car_mode_activity)
    TextView mTvExplainRepairCarModeActivity;

    /**
     * Shown as the top-bar title by initTopBar.
     */
    public String mTitle = "维修模式";

    //维修模式状态：0为关闭；1为开启
    public String mMode;
    //车编号
    public String mCarNum;
    //车logo
    public String mLogo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, which looks the bound views up in it.
        // Binding must come before initIntent, because initIntent calls initView, which writes to
        // those views.
        setContentView(R.layout.activity_repair_car_mode);
        ButterKnife.bind(this);
        initIntent();
        initTopBar();
    }

    private void initTopBar() {
        mTvTitleTopbarFragmentCarControl.setText(mTitle);
        mIvAddTopbarFragmentCarControl.setVisibility(View.INVISIBLE);

        mIvAddTopbarFragmentCarControl.setVisibility(View.INVISIBLE);
    }


    private void initView() {


        // Only the exact string "1" selects the switch; "0", any other text or a missing extra
        // (null) all leave it unselected.
        if ("1".equals(mMode)) {
            mIvModeRepairCarModeActivity.setSelected(true);
        } else {
            mIvModeRepairCarModeActivity.setSelected(false);
        }

        // A null or empty extra keeps whatever text or image the layout already shows.
        if (!TextUtils.isEmpty(mCarNum)) {
            mTvCarNumRepairCarModeActivity.setText(mCarNum);
        }
        if (!TextUtils.isEmpty(mLogo)) {
            AllUtils.getInstance().displayImage(mIvLogoRepairCarModeActivity, mLogo, 2,0);
        }
    }

    //intent数据接受
    private void initIntent() {
        Intent intent = getIntent();
        // Each extra is null when the caller did not put it, which initView handles.
        mMode = intent.getStringExtra("mode");
        mCarNum = intent.getStringExtra("carNum");
        mLogo = intent.getStringExtra("logo");
        Log.e("Token", "logo4:                          " + mLogo);
        initView();
    }


    //维修模式切换
    @OnClick({R.id.iv_mode_repair_car_mode_activity, R.id.rl_topbar_manage_fragment_car_control, R.id.iv_return_topbar_fragment_car_control})
    public void onViewClicked(View view) {
        // The manage bar is also routed here but has no case, so tapping it does nothing.
        switch (view.getId()) {
            case R.id.iv_mode_repair_car_mode_activity:
                changeModeState();
                break;
            case R.id.iv_return_topbar_fragment_car_control:
                finish();
                break;
        }
    }

    /**
     * 维修模式切换按钮被按下動作
     * 0关闭，1开启
     */
    private void changeModeState() {
        // The selected state stands for the current mode, so the request asks for the opposite: a
        // selected switch (mode 1) sends "0" and an unselected one sends "1".
        if (mIvModeRepairCarModeActivity.isSelected()) {
            sendModeStateToServer("0");
        } else {
            sendModeStateToServer("1");
        }
    }

    /**
     * 发送维修模式状态改变
     *
     * @param state 维修模式改变请求
     */
    private void sendModeStateToServer(String state) {
        String url = "https://api.example/v1/KulalaCar/maintenance";
        HashMap<String, String> maps = new HashMap<>();
        // The state travels as the "open" parameter; the switch itself is not changed until the
        // server answers.
        maps.put("open", "" + state);
        BaseDataPresenter baseDataPresenter = new BaseDataPresenter(this);
        baseDataPresenter.loadData(url, maps, null, new IBaseDataListener() {
            @Override
            public void onSuccess(BaseDataBean baseDataBean) {

                // Flips the switch the same way the request was chosen, so it now matches the
                // state sent. For example, an unselected switch sends "1", becomes selected here
                // and returns mode "1".
                Intent intent = new Intent();
                if (mIvModeRepairCarModeActivity.isSelected()) {
                    mIvModeRepairCarModeActivity.setSelected(false);
                    intent.putExtra("mode", "0");
                } else {
                    mIvModeRepairCarModeActivity.setSelected(true);
                    intent.putExtra("mode", "1");
                }
                // Result code 2 with the new mode lets the calling screen update its own state,
                // then this screen closes.
                setResult(2, intent);
                finish();
            }

            @Override
            public void onFailure(BaseDataBean baseDataBean) {
                // On a rejected request the server's message is toasted and the switch keeps its
                // old state.
                Global.showToast(baseDataBean.msg, RepairCarModeActivity.this);
            }

            // Nothing is shown or changed on error.
            @Override
            public void onError() {

            }
        });
    }


}
