/*
 * Shows an agent's account balance screen. onCreate inflates the layout, binds the views, sets up
 * the top bar and requests the earnings figures, and onRestart requests them again when the user
 * comes back. A request posts type "1" through BaseDataPresenter. On success the listener stores
 * the cumulative earnings and the withdrawable amount in public fields and hands them to
 * refreshData, which formats both to two decimals. Clicks on the back icon, the settings text, the
 * earnings-detail and withdrawal-record links and the withdraw button all reach onViewClicked,
 * which closes the screen or starts another activity.
 */
package com.dalnoren.daishu.activity.usercenter;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalnoren.daishu.R;
import com.dalnoren.daishu.activity.RecommendMoneyActivity;
import com.dalnoren.daishu.activity.WebActivity;
import com.dalnoren.daishu.activity.partner.TiXianHistoryActivity;
import com.dalnoren.daishu.bean.BaseDataBean;
import com.dalnoren.daishu.data.Global;
import com.dalnoren.daishu.listener.IBaseDataListener;
import com.dalnoren.daishu.presenter.BaseDataPresenter;
import com.dalnoren.daishu.utils.AllUtils;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

/**
 * 代理商账户余额
 */
@SuppressLint("Registered")
public class AccountBalanceActivity extends AppCompatActivity {

    @BindView(R.id.iv_return_topbar_fragment_car_control)
    ImageView mIvReturnTopbarFragmentCarControl;
    @BindView(R.id.tv_title_topbar_fragment_car_control)
    TextView mTvTitleTopbarFragmentCarControl;
    @BindView(R.id.iv_add_topbar_fragment_car_control)
    ImageView mIvAddTopbarFragmentCarControl;
    @BindView(R.id.iv_modify_topbar_fragment_car_control)
    TextView mIvModifyTopbarFragmentCarControl;
    @BindView(R.id.tv_shouyimingxi_account_balance_activity)
    TextView mTvShouyimingxiAccountBalanceActivity;
    @BindView(R.id.tv_tixianjilu_account_balance_activity)
    TextView mTvTixianjiluAccountBalanceActivity;
    @BindView(R.id.ll_top_account_balance_activity)
    LinearLayout mLlTopAccountBalanceActivity;
    @BindView(R.id.iv_bg_account_balance_activity)
    ImageView mIvBgAccountBalanceActivity;
    @BindView(R.id.tv_tixian_account_balance_activity)
    TextView mTvTixianAccountBalanceActivity;
    @BindView(R.id.rl_cicle_account_balance_activity)
    RelativeLayout mRlCicleAccountBalanceActivity;
    @BindView(R.id.tv_danwei_account_balance_activity)
    TextView mTvDanweiAccountBalanceActivity;
    @BindView(R.id.btn_tixian_account_balance_activity)
    Button mBtnTixianAccountBalanceActivity;
    @BindView(R.id.tv_leijishouyi_account_balance_activity)
    TextView mTvLeijishouyiAccountBalanceActivity;
    @BindView(R.id.tv_leijishouyi_money_account_balance_activity)
    TextView tv_leijishouyi_money_account_balance_activity;//累计收益金额


    /**
     * Title text written into the shared top bar by initTopBar.
     */
    private String mTitle = "账户余额";
    /**
     * Both strings are kept exactly as the server sent them and are overwritten on every
     * successful load, even when refreshData is then skipped; they stay null until the first
     * response.
     */
    public String mHistory_price;//累计收益
    public String mPrice;//可提现金额

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_balance);
        // Binding must follow setContentView, because views are looked up in the inflated layout,
        // and must precede initTopBar, which writes into the bound views.
        ButterKnife.bind(this);//初始化butterknife
        initTopBar();
        loadMoneyFromServer();
    }

    //  返回本界面时刷新钱的显示
    @Override
    protected void onRestart() {
        super.onRestart();
        loadMoneyFromServer();
    }


    /**
     * Reuses a shared top-bar layout: the add icon is hidden and the modify slot becomes a visible
     * text label that opens account settings.
     */
    private void initTopBar() {
        mTvTitleTopbarFragmentCarControl.setText(mTitle);
        mIvAddTopbarFragmentCarControl.setVisibility(View.INVISIBLE);
        mIvAddTopbarFragmentCarControl.setVisibility(View.INVISIBLE);
        mIvModifyTopbarFragmentCarControl.setVisibility(View.VISIBLE);
        mIvModifyTopbarFragmentCarControl.setText("账户设置");
    }


    /**
     * One handler serves five views; these ids must match the cases below, and the binding class
     * wires a click listener for each of them.
     */
    @OnClick({R.id.iv_return_topbar_fragment_car_control, R.id.iv_modify_topbar_fragment_car_control, R.id.tv_shouyimingxi_account_balance_activity, R.id.tv_tixianjilu_account_balance_activity, R.id.btn_tixian_account_balance_activity})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_return_topbar_fragment_car_control:
                finish();
                break;
            //账户设置
            case R.id.iv_modify_topbar_fragment_car_control:
                // Settings and withdraw both open WebActivity with a URL looked up in
                // Global.H5Map; only the key differs.
                enterTiXianWeb(Global.H5Map.get("agent_setting"));
                break;
            //收益明细
            case R.id.tv_shouyimingxi_account_balance_activity:
                AllUtils.getInstance().startActivity(this, RecommendMoneyActivity.class);
                break;
            //提现记录
            case R.id.tv_tixianjilu_account_balance_activity:
                // Passes the fixed value "1" under the extra key mType.
                startTiXianHistoryActivity("1");
                break;
            //提现
            case R.id.btn_tixian_account_balance_activity:
                String url = Global.H5Map.get("user_tixian");
                enterTiXianWeb(url);
                break;
        }
    }

    /**
     * Starts WebActivity with the given URL under the "url" extra; the URL is passed on unchecked.
     */
    private void enterTiXianWeb(String url) {
        Intent intent = new Intent(this, WebActivity.class);
        intent.putExtra("url", url);
        startActivity(intent);
    }

    /**
     * 跳转到--提现历史记录
     */
    private void startTiXianHistoryActivity(String type) {
        Intent intent = new Intent(this, TiXianHistoryActivity.class);
        intent.putExtra("mType", type);

        startActivity(intent);
    }


    private void loadMoneyFromServer() {
        HashMap<String, String> map = new HashMap<>();
        map.put("type", "1");

        new BaseDataPresenter(this).loadData("http://api.example/v1/Member/getAgentEarn", map, null, new IBaseDataListener() {
            @Override
            public void onError() {
            }

            @Override
            public void onSuccess(BaseDataBean baseDataBean) {
                // Only a Map response is read; any other response shape leaves the fields and the
                // displayed amounts unchanged.
                if (baseDataBean.response instanceof Map) {
                    Map<String, String> mesBean = (Map) baseDataBean.response;
                    if (mesBean != null) {
                        mHistory_price = mesBean.get("history_price");
                        mPrice = mesBean.get("price");

                        // Both values must be non-empty before anything is shown, so a response
                        // carrying only one of them updates the fields but not the screen.
                        if (!TextUtils.isEmpty(mHistory_price) && !TextUtils.isEmpty(mPrice)) {

                            refreshData(mHistory_price, mPrice);
                        }
                    }

                }

            }

            @Override
            public void onFailure(BaseDataBean baseDataBean) {
            }
        });

    }

    /**
     * Parses both strings as floats, so they must be numeric text, then formats each with "#.00",
     * which rounds to two decimals and leaves out a leading integer zero.
     */
    private void refreshData(String history_price, String price) {
        float history_price_f = Float.parseFloat(history_price);
        float price_f = Float.parseFloat(price);

        DecimalFormat fnum = new DecimalFormat("#.00");
        // "#.00" 不输出整数位的 0,小于 1 时补上
        if (history_price_f < 1) {
            tv_leijishouyi_money_account_balance_activity.setText("0" + fnum.format(history_price_f));
        } else {
            tv_leijishouyi_money_account_balance_activity.setText(fnum.format(history_price_f));
        }
        // The same leading-zero rule applies to the withdrawable amount.
        if (price_f < 1) {
            mTvTixianAccountBalanceActivity.setText("0" + fnum.format(price_f));
        } else {
            mTvTixianAccountBalanceActivity.setText(fnum.format(price_f));
        }

    }

}
