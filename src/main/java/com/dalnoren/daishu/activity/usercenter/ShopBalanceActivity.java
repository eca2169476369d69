/*
 * Shows a shop's earnings: two amount texts at the top and a paged list of earning rows below.
 * onCreate binds the views, registers this class for pull-to-refresh and load-more, sets up the
 * top bar, then starts two separate requests. loadMoneyFromServer feeds refreshData, which formats
 * the cumulative and balance amounts; onRestart reruns it. requestData and its callbacks share
 * PAGE_INDEX and datas with onRefresh and onLoadmore, then hand the rows to updateUI. Clicks open
 * web pages looked up in Global.H5Map, or other activities.
 */
package com.dalnoren.daishu.activity.usercenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.Frame.adapter.IAdapterListener;
import com.Frame.uitl.GsonUtils;
import com.Http.DataCallBack;
import com.Http.OkHttpManager;
import com.dalnoren.daishu.New.Adapter.Me.ShopShouyiAdapter;
import com.dalnoren.daishu.New.Bean.New.Me.ShopShopshouyiBean;
import com.dalnoren.daishu.R;
import com.dalnoren.daishu.activity.RecommendMoneyActivity;
import com.dalnoren.daishu.activity.WebActivity;
import com.dalnoren.daishu.activity.partner.TiXianHistoryActivity;
import com.dalnoren.daishu.bean.BaseDataBean;
import com.dalnoren.daishu.data.Global;
import com.dalnoren.daishu.listener.IBaseDataListener;
import com.dalnoren.daishu.presenter.BaseDataPresenter;
import com.dalnoren.daishu.utils.AllUtils;
import com.dalnoren.daishu.utils.HyUtil;
import com.dalnoren.daishu.utils.MyToast;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 店铺收益
 */
public class ShopBalanceActivity extends AppCompatActivity implements OnRefreshListener, OnLoadmoreListener, IAdapterListener {


    /**
     * Set to this in onCreate and used when updateUI first builds the adapter.
     */
    private Context context;
    private ShopShouyiAdapter adapter;
    @BindView(R.id.btn_tixian_account_balance_activity)
    Button mBtnTixianAccountBalanceActivity;
    /**
     * Raw string from the last amount response, assigned even when empty; in that case the text
     * views keep their previous values.
     */
    public String mHistory_price;
    @BindView(R.id.iv_add_topbar_fragment_car_control)
    ImageView mIvAddTopbarFragmentCarControl;
    @BindView(R.id.iv_bg_account_balance_activity)
    ImageView mIvBgAccountBalanceActivity;
    @BindView(R.id.iv_modify_topbar_fragment_car_control)
    TextView mIvModifyTopbarFragmentCarControl;
    @BindView(R.id.iv_return_topbar_fragment_car_control)
    ImageView mIvReturnTopbarFragmentCarControl;
    @BindView(R.id.ll_top_account_balance_activity)
    LinearLayout mLlTopAccountBalanceActivity;
    public String mPrice;
    @BindView(R.id.rl_cicle_account_balance_activity)
    RelativeLayout mRlCicleAccountBalanceActivity;
    @BindView(R.id.tv_danwei_account_balance_activity)
    TextView mTvDanweiAccountBalanceActivity;
    @BindView(R.id.tv_leijishouyi_account_balance_activity)
    TextView mTvLeijishouyiAccountBalanceActivity;
    @BindView(R.id.tv_shouyimingxi_account_balance_activity)
    TextView mTvShouyimingxiAccountBalanceActivity;
    @BindView(R.id.tv_title_topbar_fragment_car_control)
    TextView mTvTitleTopbarFragmentCarControl;
    @BindView(R.id.tv_tixian_account_balance_activity)
    TextView mTvTixianAccountBalanceActivity;
    @BindView(R.id.tv_tixianjilu_account_balance_activity)
    TextView mTvTixianjiluAccountBalanceActivity;
    @BindView(R.id.my_list)
    ListView mylist;
    OkHttpManager okHttpManager;
    @BindView(R.id.refresh)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.tv_leijishouyi_money_account_balance_activity)
    TextView tv_leijishouyi_money_account_balance_activity;
    @BindView(R.id.txt_nodata)
    TextView txt_nodata;

    /**
     * 1-based page number sent as "page". onRefresh resets it to 1, onLoadmore raises it before
     * requesting, and a failed later page lowers it again.
     */
    private int PAGE_INDEX = 1;//收益列表第一页
    /**
     * Rows currently shown. Page 1 replaces the list and later pages append to it; updateUI passes
     * this reference to the adapter.
     */
    private List<ShopShopshouyiBean.DataBean> datas = new ArrayList<>();

    private String mTitle = "账户余额";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_shop_balance);
        // Must be assigned before requestData runs below, because requestData calls it directly.
        okHttpManager = OkHttpManager.getInstance();
        context = this;

        // Fills every @BindView field, so it has to come after setContentView and before
        // refreshLayout or any view is touched; before this call those fields are null.
        ButterKnife.bind(this);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadmoreListener(this);

        initTopBar();
        // The two requests run independently, so the amounts and the list can arrive in either
        // order.
        loadMoneyFromServer();//加载金额数据
        requestData();
    }

    @Override
    protected void onRestart() {
        // Runs when the activity returns after being stopped, for example back from WebActivity.
        // Only the amounts are reloaded; the list keeps its current pages.
        super.onRestart();

        loadMoneyFromServer();//刷新余额数据
    }

    private void initTopBar() {
        mTvTitleTopbarFragmentCarControl.setText(mTitle);
        mIvAddTopbarFragmentCarControl.setVisibility(View.INVISIBLE);
        mIvAddTopbarFragmentCarControl.setVisibility(View.INVISIBLE);
        // This top-bar view is a TextView, so it shows text as a button.
        mIvModifyTopbarFragmentCarControl.setVisibility(View.VISIBLE);
        mIvModifyTopbarFragmentCarControl.setText("账户设置");
    }


    /**
     * Reached through the debouncing listeners set up in ShopBalanceActivity_ViewBinding; the view
     * id picks the action.
     */
    @OnClick({R.id.iv_return_topbar_fragment_car_control, R.id.iv_modify_topbar_fragment_car_control, R.id.tv_shouyimingxi_account_balance_activity, R.id.tv_tixianjilu_account_balance_activity, R.id.btn_tixian_account_balance_activity})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_return_topbar_fragment_car_control://返回键
                finish();
                break;
            case R.id.iv_modify_topbar_fragment_car_control://账户设置
                // The URL comes from Global.H5Map by key; a missing key passes null on as the
                // "url" extra.
                enterTiXianWeb(Global.H5Map.get("agent_setting"));//进入账户设置H5
                break;
            case R.id.tv_shouyimingxi_account_balance_activity://收益明细
                AllUtils.getInstance().startActivity(this, RecommendMoneyActivity.class);//进入收益明细界面
                break;
            case R.id.tv_tixianjilu_account_balance_activity://提现记录
                // The type string "1" reaches TiXianHistoryActivity as the "mType" extra.
                startTiXianHistoryActivity("1");//进入提现记录界面
                break;
            case R.id.btn_tixian_account_balance_activity:
                enterTiXianWeb(Global.H5Map.get("user_tixian"));//进入提现H5
                break;
            default:
                break;
        }
    }

    private void enterTiXianWeb(String url) {
        Intent intent = new Intent(this, WebActivity.class);
        intent.putExtra("url", url);
        startActivity(intent);
    }

    private void startTiXianHistoryActivity(String mType) {
        Intent intent = new Intent(this, TiXianHistoryActivity.class);
        intent.putExtra("mType", mType);
        startActivity(intent);
    }

    private void loadMoneyFromServer() {

        //附加参数
        Map<String, String> maps = new HashMap<>();
        // The request always sends type "1"; the response is read as a map holding "history_price"
        // and "price".
        maps.put("type", "1");

        // A new presenter is built on each call, including every onRestart.
        BaseDataPresenter baseDataPresenter = new BaseDataPresenter(this);
        baseDataPresenter.loadData("http://app.shop.example/v1/Member/getAgentEarn", maps, null, new IBaseDataListener() {

            @Override
            public void onSuccess(BaseDataBean backBean) {

                // A response that is not a Map, null included, fails this check and leaves the
                // display as it was.
                if (backBean.response instanceof Map) {
                    Map<String, String> moneyData = (Map) backBean.response;
                    if (moneyData != null) {
                        mHistory_price = moneyData.get("history_price");
                        mPrice = moneyData.get("price");

                        // Both amounts must be non-empty, or neither text view is updated.
                        if (!TextUtils.isEmpty(mHistory_price) && !TextUtils.isEmpty(mPrice)) {
                            //刷新余额数据显示
                            refreshData(mHistory_price, mPrice);
                        }
                    }
                }
            }

            // Failure and error callbacks leave the amounts on screen unchanged.
            @Override
            public void onFailure(BaseDataBean backBean) {

            }

            @Override
            public void onError() {

            }
        });
    }

    /**
     * history_price goes to the cumulative earnings text; price goes to the balance text. Both
     * are shown with exactly two decimals, e.g. 12.3 becomes "12.30".
     */
    private void refreshData(String history_price, String price) {
        float history_price_f = Float.parseFloat(history_price);
        float price_f = Float.parseFloat(price);
        // The pattern forces two fraction digits but no integer digit. Example: 1234.5 formats as
        // "1234.50", and 0.5 as ".50".
        DecimalFormat df = new DecimalFormat("#.00");
        Log.e("TAG", df.format(0.5));
        Log.e("TAG", df.format(1.5));
        // "#.00" drops the leading zero for values below 1
        if (history_price_f < 1) {
            // Example: 0.05 formats as ".05", and the prefix gives "0.05". For 3.2 the else branch
            // gives "3.20".
            tv_leijishouyi_money_account_balance_activity.setText("0" + df.format(history_price_f));
        } else {
            tv_leijishouyi_money_account_balance_activity.setText(df.format(history_price_f));
        }
        if (price_f < 1) {
            mTvTixianAccountBalanceActivity.setText("0" + df.format(price_f));
        } else {
            mTvTixianAccountBalanceActivity.setText(df.format(price_f));
        }
    }


    private void requestData() {
        okHttpManager.setShowDialog(this, true);
        HashMap<String, String> map = new HashMap<>();
        // USERINFOMAP must hold an "id" entry; if it is missing, toString on null throws before
        // any request is sent.
        map.put("userid", Global.USERINFOMAP.get("id").toString());
        map.put("page", PAGE_INDEX + "");
        // The endpoint is given as a string resource id; this activity is passed as the context
        // for the request.
        okHttpManager.postRequest(ShopBalanceActivity.this, R.string.PROFITLSIT, map, new DataCallBack() {
            @Override
            protected void onFailure(String data, String other, String msg) {
                // Both indicators are stopped whichever gesture started the request, since refresh
                // and load-more share this path.
                refreshLayout.finishLoadmore();
                refreshLayout.finishRefresh();
                if (HyUtil.isNoEmpty(msg)) {
                    MyToast.show(ShopBalanceActivity.this, msg);
                }
                // A failed page 1 clears the list. A failed later page keeps the rows shown and
                // steps the page back, so the next load-more asks for it again.
                if (1 == PAGE_INDEX) {
                    datas = new ArrayList<>();
                } else {
                    PAGE_INDEX--;
                }
                updateUI();
            }

            @Override
            protected void onSuccess(String data, String other, String msg) {
                Log.e("TAG", data.toString());
                refreshLayout.finishLoadmore();
                refreshLayout.finishRefresh();
                // An empty body skips parsing and clears the list on any page.
                if (HyUtil.isNoEmpty(data)) {
                    List<ShopShopshouyiBean.DataBean> pageDatas;
                    // The body is parsed into ShopShopshouyiBean, whose getData list holds the
                    // rows of this page.
                    ShopShopshouyiBean shopShopshouyiBean = GsonUtils.parseJSON(data, ShopShopshouyiBean.class);
                    pageDatas = shopShopshouyiBean.getData();
                    if (HyUtil.isNoEmpty(pageDatas)) {
                        // On page 1 datas is swapped for the parsed list rather than cleared, so
                        // updateUI must hand the new reference to the adapter. Page 1 turns
                        // load-more on again.
                        if (1 == PAGE_INDEX) {
                            datas = pageDatas;
                            refreshLayout.setEnableLoadmore(true);
                        } else {
                            datas.addAll(pageDatas);
                        }
                    } else {
                        if (1 == PAGE_INDEX) {
                            datas = new ArrayList<>();
                            // Load-more stays off after an empty page until page 1 brings rows.
                            refreshLayout.setEnableLoadmore(false);
                            MyToast.show(ShopBalanceActivity.this, "暂时没有店铺收益哦");
                        } else {
                            // A later empty page keeps the rows already shown and only stops
                            // further load-more.
                            refreshLayout.setEnableLoadmore(false);
                            MyToast.show(ShopBalanceActivity.this, "没有更多了哦~~");
                        }
                    }
                } else {
                    // PAGE_INDEX is not stepped back here. Example: an empty body for page 3
                    // blanks the list, and PAGE_INDEX stays 3.
                    datas = new ArrayList<>();
                }
                updateUI();
            }
        });

    }

    /**
     * Shows the no-data text when datas is empty, otherwise the list. The adapter is created and
     * attached on the first call only; later calls pass it the current datas reference through
     * refresh.
     */
    private void updateUI() {
        if (HyUtil.isEmpty(datas)) {
            txt_nodata.setVisibility(View.VISIBLE);
            mylist.setVisibility(View.GONE);
        } else {
            txt_nodata.setVisibility(View.GONE);
            mylist.setVisibility(View.VISIBLE);
        }
        if (adapter == null) {
            adapter = new ShopShouyiAdapter(context, datas);
            adapter.setListener(this);
            mylist.setAdapter(adapter);
        } else {
            adapter.refresh(datas);
        }
    }

    @Override
    public void onLoadmore(RefreshLayout refreshlayout) {
        // The page is raised before the request; onFailure lowers it again if this page fails.
        PAGE_INDEX = PAGE_INDEX + 1;
        requestData();

    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        // Back to page 1, whose success replaces datas rather than appending.
        PAGE_INDEX = 1;
        requestData();

    }

    /**
     * Adapter callbacks arrive here and are ignored.
     */
    @Override
    public void onViewClick(int viewType, Object dataObject, int position) {

    }
}
