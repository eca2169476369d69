/*
 * Shows the borrow-car menu: it binds the top bar and three option views, sets the title and hides
 * the add icon. A tap on the return icon closes the screen, and taps on the two authorization
 * options open AccreditActivity or AccreditContactsActivity through AllUtils. A tap on the top bar
 * container is caught and ignored.
 */
package com.dalnoren.daishu.activity.ControlCar;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalnoren.daishu.R;
import com.dalnoren.daishu.activity.BaseActivity;
import com.dalnoren.daishu.utils.AllUtils;

public class BorrowCarActivity extends BaseActivity {

    @BindView(R.id.iv_return_topbar_fragment_car_control)//返回
    ImageView mIvReturnTopbarFragmentCarControl;
    @BindView(R.id.tv_title_topbar_fragment_car_control)//标题
    TextView mTvTitleTopbarFragmentCarControl;
    @BindView(R.id.iv_add_topbar_fragment_car_control)//添加
    ImageView mIvAddTopbarFragmentCarControl;
    @BindView(R.id.iv_modify_topbar_fragment_car_control)//编辑
    TextView mIvModifyTopbarFragmentCarControl;
    @BindView(R.id.iv_mingxi_topbar_fragment_car_control)//明细
    TextView mIvMingxiTopbarFragmentCarControl;
    @BindView(R.id.rl_topbar_manage_fragment_car_control)//Topbar
    RelativeLayout mRlTopbarManageFragmentCarControl;
    @BindView(R.id.tv_accredit_borrow_activity)
    TextView mTvAccreditBorrowActivity; //临时授权
    @BindView(R.id.tv_accredit_contacts_borrow_activity)
    TextView mTvAccreditContactsBorrowActivity; //联系人授权
    @BindView(R.id.tv_contacts_borrow_activity)
    TextView mTvContactsBorrowActivity; //常用联系人
    private String mTitle = "借车";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_borrow_car);
        ButterKnife.bind(this);
        initTopBar();
    }

    /**
     * The common-contacts view is not in this list, so it has no click handling here.
     */
    @OnClick({R.id.iv_return_topbar_fragment_car_control,R.id.tv_accredit_borrow_activity, R.id.tv_accredit_contacts_borrow_activity, R.id.rl_topbar_manage_fragment_car_control})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_return_topbar_fragment_car_control:
                finish();
                break;
            case R.id.tv_accredit_borrow_activity:
                AllUtils.getInstance().startActivity(this,AccreditActivity.class);
                break;
            case R.id.tv_accredit_contacts_borrow_activity:
                AllUtils.getInstance().startActivity(this,AccreditContactsActivity.class);
                break;
            // Listed in @OnClick, so a tap on the container is taken by its listener, but no
            // action follows.
            case R.id.rl_topbar_manage_fragment_car_control:
                break;
        }
    }

    private void initTopBar() {
        mTvTitleTopbarFragmentCarControl.setText(mTitle);
        // INVISIBLE keeps the icon's space in the top bar, unlike the GONE used in
        // BlueToothActivity.
        mIvAddTopbarFragmentCarControl.setVisibility(View.INVISIBLE);
        mIvAddTopbarFragmentCarControl.setVisibility(View.INVISIBLE);
    }
}
