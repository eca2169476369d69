/*
 * Shows a screen whose top bar carries a fixed title and a back arrow, with two text entries below
 * it. One entry opens PartnerStoreActivity and the other opens CarControlInstallActivity, both
 * through the AllUtils singleton. Views are bound in onCreate after the content view is set, and
 * taps on all three views go to onViewClicked.
 */
package com.dalnoren.daishu.activity.partner;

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

public class CityPartnerActivity extends BaseActivity {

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
    @BindView(R.id.tv_store_city_partner)
    TextView mTvStoreCityPartner;
    @BindView(R.id.tv_install_place_city_partner)
    TextView mTvInstallPlaceCityPartner;

	/**
	 * Title text that initTopBar puts in the top bar.
	 */
	private String mTitle = "推广详情";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_city_partner);
        // Must follow setContentView so initTopBar finds its bound views.
        ButterKnife.bind(this);
        initTopBar();
    }

    private void initTopBar() {
        mTvTitleTopbarFragmentCarControl.setText(mTitle);
        // INVISIBLE hides the add icon but keeps its space in the top bar, unlike GONE.
        mIvAddTopbarFragmentCarControl.setVisibility(View.INVISIBLE);
        mIvAddTopbarFragmentCarControl.setVisibility(View.INVISIBLE);
    }

    /**
     * The top-bar manage area is absent from this list, so this screen does nothing when it is
     * tapped.
     */
    @OnClick({R.id.iv_return_topbar_fragment_car_control, R.id.tv_store_city_partner, R.id.tv_install_place_city_partner})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_return_topbar_fragment_car_control:
                finish();
                break;
            case R.id.tv_store_city_partner:
                // Starts the activity through the AllUtils singleton, with this activity as the
                // context.
                AllUtils.getInstance().startActivity(this,PartnerStoreActivity.class);
                break;
            case R.id.tv_install_place_city_partner:
                AllUtils.getInstance().startActivity(this,CarControlInstallActivity.class);
                break;
        }
    }
}
