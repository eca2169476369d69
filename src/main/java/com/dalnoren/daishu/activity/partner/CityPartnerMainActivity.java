/*
 * Shows a partner's withdrawable balance and total earnings, and links to the withdrawal, bill,
 * store and install-point screens. onCreate binds the views through ButterKnife, sets the top bar,
 * reports one visit to the server and requests the earnings. onRestart requests the earnings again
 * each time the activity returns after being stopped, such as when coming back from a screen it
 * opened. The earnings reply goes through loadMoneyFromServer into the public fields
 * mHistory_price and mPrice. When both are non-empty it then goes into refreshData, which picks a
 * unit and formats the two text views.
 */
package com.dalnoren.daishu.activity.partner;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalnoren.daishu.R;
import com.dalnoren.daishu.activity.WebActivity;
import com.dalnoren.daishu.bean.BaseDataBean;
import com.dalnoren.daishu.data.Global;
import com.dalnoren.daishu.listener.IBaseDataListener;
import com.dalnoren.daishu.presenter.BaseDataPresenter;
import com.dalnoren.daishu.utils.AllUtils;

import java.util.HashMap;
import java.util.Map;

public class CityPartnerMainActivity extends AppCompatActivity {

    private String mTitle = "城市合伙人";
    @BindView(R.id.iv_return_topbar_fragment_car_control)
    ImageView mIvReturnTopbarFragmentCarControl;
    @BindView(R.id.tv_title_topbar_fragment_car_control)
    TextView mTvTitleTopbarFragmentCarControl;
    @BindView(R.id.iv_add_topbar_fragment_car_control)
    ImageView mIvAddTopbarFragmentCarControl;
    @BindView(R.id.iv_modify_topbar_fragment_car_control)
    TextView mIvModifyTopbarFragmentCarControl;
    @BindView(R.id.iv_bg_city_partner_main_activity)
    ImageView mIvBgCityPartnerMainActivity;
    @BindView(R.id.tv_tixian_city_partner_main_activity)
    TextView mTvTixianCityPartnerMainActivity;
    @BindView(R.id.rl_cicle_city_partner_main_activity)
    RelativeLayout mRlCicleCityPartnerMainActivity;
    @BindView(R.id.tv_danwei_city_partner_main_activity)
    TextView mTvDanweiCityPartnerMainActivity;
    @BindView(R.id.btn_tixian_city_partner_main_activity)
    Button mBtnTixianCityPartnerMainActivity;
    @BindView(R.id.tv_leijishouyi_city_partner_main_activity)
    TextView mTvLeijishouyiCityPartnerMainActivity;
    @BindView(R.id.tv_store_guanli_city_partner_main_activity)
    TextView mTvStoreGuanliCityPartnerMainActivity;
    @BindView(R.id.tv_zhangdan_guanli_city_partner_main_activity)
    TextView mTvZhangdanGuanliCityPartnerMainActivity;
    @BindView(R.id.tv_tixian_mingxi_city_partner_main_activity)
    TextView mTvTixianMingxiCityPartnerMainActivity;
    @BindView(R.id.tv_install_store_city_partner_main_activity)
    TextView mTvInstallStoreCityPartnerMainActivity;
    /**
     * Raw strings from the last successful earnings reply; each is overwritten even when the other
     * is empty and refreshData is skipped.
     */
    public String mHistory_price;
    public String mPrice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_city_partner_main);
        // Must run after setContentView and before initTopBar, since it fills every @BindView
        // field from the inflated layout; the views are null until then.
        ButterKnife.bind(this);

        initTopBar();
        sendMessageToServer();

        loadMoneyFromServer();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        loadMoneyFromServer();
    }

    /**
     * 通知服务器记录一次访问
     */
    private void sendMessageToServer() {
        HashMap<String, String> map = new HashMap<>();
        // If USERINFOMAP has no "id" entry, the string concatenation sends the text "null" rather
        // than failing.
        map.put("userid", Global.USERINFOMAP.get("id") + "");
        map.put("visits", "1");
        // All three callbacks are empty, so the result of the visit report is never used and a
        // failure leaves the screen unchanged.
        new BaseDataPresenter(this).loadData("https://app.partner-api.example/v1/partner/visits", map, null, new IBaseDataListener() {
            @Override
            public void onSuccess(BaseDataBean baseDataBean) {
            }

            @Override
            public void onFailure(BaseDataBean baseDataBean) {
            }

            @Override
            public void onError() {
            }
        });


    }

    private void loadMoneyFromServer() {
        HashMap<String, String> map = new HashMap<>();
        // The same "2" is passed as mType when opening the withdrawal history in
        // startTiXianHistoryActivity.
        map.put("type", "2");

        new BaseDataPresenter(this).loadData("https://app.partner-api.example/v1/Member/getAgentEarn", map, null, new IBaseDataListener() {
            @Override
            public void onSuccess(BaseDataBean baseDataBean) {
                // The instanceof check skips any reply whose response is not a map, including
                // null; the cast after it assumes the values are strings.
                if (baseDataBean.response instanceof Map) {
                    Map<String, String> map = (Map<String, String>) baseDataBean.response;// 返回结果

                    if (map != null) {
                        mHistory_price = map.get("history_price");
                        mPrice = map.get("price");

                        // Both values are needed because refreshData parses both; if either is
                        // missing or empty, the figures already on screen stay.
                        if (!TextUtils.isEmpty(mHistory_price) && !TextUtils.isEmpty(mPrice)) {
                            refreshData(mHistory_price, mPrice);
                        }
                    }
                }
            }

            // Failure and error are ignored, so the last shown amounts remain.
            @Override
            public void onFailure(BaseDataBean baseDataBean) {

            }

            @Override
            public void onError() {

            }
        });
    }

    /**
     * 刷新显示赚取的钱数据
     *
     * @param history_price 历史收益
     * @param price         当前自由金额
     */
    private void refreshData(String history_price, String price) {
        // Both strings must be numeric text: Float.parseFloat throws NumberFormatException
        // otherwise, and nothing here catches it.
        float historyPrice = Float.parseFloat(history_price);
        float freePrice = Float.parseFloat(price);

        // Dividing by 10000 converts to the 万 unit; the division is float, so 25000 gives 2.5.
        float freePriceW = freePrice / 10000;

        float historyPriceW = historyPrice / 10000;


        // Strictly greater than 1: 25000 shows "2.5" with the 万元 label. Exactly 10000 gives 1.0,
        // falls through and shows "10000.0" in 元, since float concatenation keeps the ".0".
        if (freePriceW > 1) {
            mTvTixianCityPartnerMainActivity.setText(freePriceW + "");
            // The unit label follows the branch: 万元 here, 元 below.
            mTvDanweiCityPartnerMainActivity.setText("（单位：万元）");
        } else {
            mTvTixianCityPartnerMainActivity.setText(freePrice + "");
            mTvDanweiCityPartnerMainActivity.setText("（单位：元）");
        }


        // Same threshold for the total: 150000 shows "累计收益：15.0万元", and 8000 shows "累计收益：8000.0元".
        if (historyPriceW > 1) {
            mTvLeijishouyiCityPartnerMainActivity.setText("累计收益：" + historyPriceW + "万元");
        } else {
            mTvLeijishouyiCityPartnerMainActivity.setText("累计收益：" + historyPrice + "元");
        }
    }

    private void initTopBar() {
        mTvTitleTopbarFragmentCarControl.setText(mTitle);
        mIvAddTopbarFragmentCarControl.setVisibility(View.INVISIBLE);
        mIvAddTopbarFragmentCarControl.setVisibility(View.INVISIBLE);
    }

    /**
     * Each listed id has a matching case below, so default is not reached from these bindings.
     */
    @OnClick({R.id.btn_tixian_city_partner_main_activity, R.id.iv_return_topbar_fragment_car_control, R.id.tv_install_store_city_partner_main_activity, R.id.tv_store_guanli_city_partner_main_activity, R.id.tv_tixian_mingxi_city_partner_main_activity, R.id.tv_zhangdan_guanli_city_partner_main_activity})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_tixian_city_partner_main_activity://提现按钮
                enterTiXianWeb(); //进入H5提现界面

                break;
            case R.id.tv_tixian_mingxi_city_partner_main_activity://提现明细:
                startTiXianHistoryActivity("2");
                break;
            case R.id.iv_return_topbar_fragment_car_control:
                finish();
                break;
            case R.id.tv_zhangdan_guanli_city_partner_main_activity:// 账单管理
                // AllUtils starts these screens with no extras; only the withdrawal history is
                // given a type.
                AllUtils.getInstance().startActivity(CityPartnerMainActivity.this, BillManagerActivity.class);
                break;
            case R.id.tv_store_guanli_city_partner_main_activity:   //店铺管理
                AllUtils.getInstance().startActivity(CityPartnerMainActivity.this, PartnerStoreActivity.class);
                break;
            case R.id.tv_install_store_city_partner_main_activity: //安装点管理
                AllUtils.getInstance().startActivity(CityPartnerMainActivity.this, CarControlInstallActivity.class);

                break;
            default:
                break;
        }
    }

    private void startTiXianHistoryActivity(String type) {
        Intent intentTixian = new Intent(CityPartnerMainActivity.this, TiXianHistoryActivity.class);
        intentTixian.putExtra("mType", type);
        startActivity(intentTixian);
    }

    private void enterTiXianWeb() {
        Intent intent = new Intent(CityPartnerMainActivity.this, WebActivity.class);
        // If H5Map has no "agent_tixian" entry, the "url" extra is put as null.
        intent.putExtra("url", Global.H5Map.get("agent_tixian"));
        startActivity(intent);
    }
}
