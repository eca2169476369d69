/*
 * Recharge screen for a user's active cars. On creation it starts two independent requests: one
 * fills four price tiles from a price list, the other builds a list of plates and a plate-to-id
 * map from the user's active cars. The user taps a tile and a payment icon, and picks a car from a
 * popup. Submitting checks those three choices, looks up the car id by plate, and posts an order.
 * A successful response's ordersn is passed to pay, which branches on PAY_TYPE. CHONGZHI_TYPE,
 * PAY_TYPE, the four price ids and mIdMap are the state shared between the callbacks and the click
 * handler.
 */
package com.dalnoren.daishu.activity.ControlCar;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalnoren.daishu.R;
import com.dalnoren.daishu.activity.BaseActivity;
import com.dalnoren.daishu.alipay.AliPayUtils;
import com.dalnoren.daishu.bean.BaseDataBean;
import com.dalnoren.daishu.data.Global;
import com.dalnoren.daishu.listener.IBaseDataListener;
import com.dalnoren.daishu.presenter.BaseDataPresenter;
import com.dalnoren.daishu.utils.AllUtils;
import com.dalnoren.daishu.utils.OpenWXPayUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class RechargeActivity extends BaseActivity {
    @BindView(R.id.iv_return_topbar_fragment_car_control)
    ImageView mIvReturnTopbarFragmentCarControl;
    @BindView(R.id.iv_modify_topbar_fragment_car_control)
    TextView mIvModifyTopbarFragmentCarControl;
    @BindView(R.id.tv_title_topbar_fragment_car_control)
    TextView mTvTitleTopbarFragmentCarControl;
    @BindView(R.id.iv_add_topbar_fragment_car_control)
    ImageView mIvAddTopbarFragmentCarControl;
    @BindView(R.id.iv_mingxi_topbar_fragment_car_control)
    TextView mIv_mingxi_topbar_fragment_car_control;
    @BindView(R.id.rl_topbar_manage_fragment_car_control)
    RelativeLayout mRlTopbarManageFragmentCarControl;


    @BindView(R.id.tv_top_chongzhi1_recharge_activity)
    TextView mTvTopChongzhi1RechargeActivity;
    @BindView(R.id.tv_bottom_chongzhi1_recharge_activity)
    TextView mTvBottomChongzhi1RechargeActivity;
    @BindView(R.id.ll_chongzhi1_recharge_activity)
    LinearLayout mLlChongzhi1RechargeActivity;
    @BindView(R.id.tv_top_chongzhi2_recharge_activity)
    TextView mTvTopChongzhi2RechargeActivity;
    @BindView(R.id.tv_bottom_chongzhi2_recharge_activity)
    TextView mTvBottomChongzhi2RechargeActivity;
    @BindView(R.id.ll_chongzhi2_recharge_activity)
    LinearLayout mLlChongzhi2RechargeActivity;
    @BindView(R.id.tv_top_chongzhi3_recharge_activity)
    TextView mTvTopChongzhi3RechargeActivity;
    @BindView(R.id.tv_bottom_chongzhi3_recharge_activity)
    TextView mTvBottomChongzhi3RechargeActivity;
    @BindView(R.id.ll_chongzhi3_recharge_activity)
    LinearLayout mLlChongzhi3RechargeActivity;
    @BindView(R.id.tv_top_chongzhi4_recharge_activity)
    TextView mTvTopChongzhi4RechargeActivity;
    @BindView(R.id.tv_bottom_chongzhi4_recharge_activity)
    TextView mTvBottomChongzhi4RechargeActivity;
    @BindView(R.id.ll_chongzhi4_recharge_activity)
    LinearLayout mLlChongzhi4RechargeActivity;
    @BindView(R.id.et_car_num_recharge_activity)
    TextView mEtCarNumRechargeActivity;
    @BindView(R.id.tv_chongzhi_date_recharge_activity)
    TextView mTvChongzhiDateRechargeActivity;
    @BindView(R.id.iv_zhifubao_recharge_activity)
    ImageView mIvZhifubaoRechargeActivity;
    @BindView(R.id.iv_weixin_recharge_activity)
    ImageView mIvWeixinRechargeActivity;
    @BindView(R.id.btn_submit_recharge_activity)
    Button mBtnSubmitRechargeActivity;


    /**
     * Tile selections use 1 to 4 and payment methods use 5 and 6. All are nonzero, so the int
     * default 0 can mean "not chosen yet".
     */
    private static final int CHONGZHI_1 = 1;
    private static final int CHONGZHI_2 = 2;
    private static final int CHONGZHI_3 = 3;
    private static final int CHONGZHI_4 = 4;
    private static final int PAY_ZHIFUBAO = 5;
    private static final int PAY_WEIXIN = 6;
    private String mTitle = "充值";
    public int mCurrentPage = 1;
    public ArrayList<String> mActivateCarList; // 用户的激活车辆列表
    public ArrayList<String> mActivateCarList2; // 激活车辆的到期时间列表
    public HashMap<String, String> mIdMap;// 存储车牌号和id对应关系
    private String mId;
    private ArrayList<Map<String, String>> mManageList;
    public ArrayList<Map<String, String>> chongzhiChart;
    public String mOnePriceId;
    public String mTwoPriceId;
    public String mThreePriceId;
    public String mFourPriceId;
    public Map<String, String> mPayMap;
    /**
     * Both start at 0 and are only set from onViewClicked, so submitChongzhi treats 0 as a missing
     * choice.
     */
    private int CHONGZHI_TYPE;
    private int PAY_TYPE;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge);
        // Binding must come after setContentView so the @BindView fields resolve; initTopBar uses
        // them on the next line.
        ButterKnife.bind(this);
        initTopBar();
        initChongZhiChart();
        // Both loads are asynchronous, and nothing orders their results relative to each other or
        // to the user's taps.
        loadUserActivateCarList();
    }
    //  获取用户的激活车辆列表
    private void loadUserActivateCarList() {
        HashMap<String, String> params = new HashMap<>();
        BaseDataPresenter baseDataPresenter = new BaseDataPresenter(this);
        baseDataPresenter.loadData("https://app.carservice.example/v1/KulalaMemberCar/getActiveCarList", params, null, new IBaseDataListener() {
            @Override
            public void onSuccess(BaseDataBean baseDataBean) {
                // The response is cast unchecked to a list of maps, one map per car row.
                mManageList = (ArrayList<Map<String, String>>) baseDataBean.response;
                if (mManageList !=null && mManageList.size() > 0) {
                    getActivateCarList(mManageList);
                } else {
                    Global.showToast("没有您的车辆信息",RechargeActivity.this);
                }
            }

            @Override
            public void onFailure(BaseDataBean e) {
            }

            @Override
            public void onError() {
            }
        });
    }
    /**
     * Builds fresh lists and map on each call. The key is prov_key followed directly by num, so
     * prov_key "A" and num "12345" give "A12345", mapped to that row's id. A repeated plate
     * appears twice in the list, but the later row's id replaces the earlier one in mIdMap.
     */
    private void getActivateCarList(ArrayList<Map<String, String>> manageList) {
        mActivateCarList = new ArrayList<>();
        mActivateCarList2 = new ArrayList<>();
        mIdMap = new HashMap<>();
        for (int i=0;i<manageList.size();i++){
            Map<String, String> map = manageList.get(i);
            String id = map.get("id");
            String endtime = map.get("endtime");
            // endtime is added for every row, including rows skipped below. The two lists line up
            // by index only when every row has both prov_key and num.
            mActivateCarList2.add(endtime);
            if (map.get("prov_key") != null && map.get("num") != null) {
                mActivateCarList.add(map.get("prov_key") + map.get("num"));
                mIdMap.put(map.get("prov_key") + map.get("num"), id);
            }
        }
    }

    // 初始化充值价格表
    private void initChongZhiChart() {
        getChongZhiChartFromServer();

    }
    // 从服务器获取充值价格表
    private void getChongZhiChartFromServer() {
        HashMap<String, String> params = new HashMap<>();
        BaseDataPresenter baseDataPresenter = new BaseDataPresenter(this);
        baseDataPresenter.loadData("https://app.carservice.example/v1/KulalaPrice/getPriceList", params, null, new IBaseDataListener() {
            @Override
            public void onSuccess(BaseDataBean baseDataBean) {
                // Only the bean is null-checked before its response is cast to a list.
                if (baseDataBean != null) {
                    chongzhiChart = (ArrayList<Map<String, String>>) baseDataBean.response;
                    refreshChongZhiChart(chongzhiChart);
                }
            }

            @Override
            public void onFailure(BaseDataBean e) {
            }

            @Override
            public void onError() {
            }
        });
    }
    //刷新充值表
    private void refreshChongZhiChart(ArrayList<Map<String, String>> chongzhiChart) {
        // Row i fills tile i+1, and rows past the fourth fall to default and are ignored. With
        // fewer than four rows, the remaining tiles keep their layout text and their price ids
        // stay null. A price of "30" is shown as "30元".
        for (int i = 0; i < chongzhiChart.size(); i++) {
            switch (i) {
                case 0:
                    Map<String, String> map1 = chongzhiChart.get(0);
                    mOnePriceId = map1.get("id");
                    mTvTopChongzhi1RechargeActivity.setText(map1.get("price")+"元");
                    mTvBottomChongzhi1RechargeActivity.setText(map1.get("title"));
                    break;
                case 1:
                    Map<String, String> map2 = chongzhiChart.get(1);
                    mTwoPriceId = map2.get("id");
                    mTvTopChongzhi2RechargeActivity.setText(map2.get("price")+"元");
                    mTvBottomChongzhi2RechargeActivity.setText(map2.get("title"));
                    break;
                case 2:
                    Map<String, String> map3 = chongzhiChart.get(2);
                    mThreePriceId = map3.get("id");
                    mTvTopChongzhi3RechargeActivity.setText(map3.get("price")+"元");
                    mTvBottomChongzhi3RechargeActivity.setText(map3.get("title"));
                    break;
                case 3:
                    Map<String, String> map4 = chongzhiChart.get(3);
                    mFourPriceId = map4.get("id");
                    mTvTopChongzhi4RechargeActivity.setText(map4.get("price")+"元");
                    mTvBottomChongzhi4RechargeActivity.setText(map4.get("title"));
                    break;
                default:
                    break;
            }
        }
    }



    private void initTopBar() {
        mTvTitleTopbarFragmentCarControl.setText(mTitle);
        // INVISIBLE hides the add icon but keeps its space in the top bar, unlike GONE.
        mIvAddTopbarFragmentCarControl.setVisibility(View.INVISIBLE);
        mIv_mingxi_topbar_fragment_car_control.setVisibility(View.VISIBLE);
    }

    @OnClick({R.id.btn_submit_recharge_activity, R.id.et_car_num_recharge_activity,R.id.iv_mingxi_topbar_fragment_car_control,R.id.iv_return_topbar_fragment_car_control , R.id.iv_weixin_recharge_activity, R.id.iv_zhifubao_recharge_activity, R.id.ll_chongzhi4_recharge_activity, R.id.ll_chongzhi3_recharge_activity, R.id.ll_chongzhi2_recharge_activity, R.id.ll_chongzhi1_recharge_activity})
    public void onViewClicked(View view) {
        switch (view.getId()) {

            // TOPBAR区域
            case R.id.iv_return_topbar_fragment_car_control:
                finish();
                break;
            case R.id.iv_mingxi_topbar_fragment_car_control:
                AllUtils.getInstance().startActivity(this,RechargeHistoryActivity.class);
                break;


            // Each tile case marks its own layout selected and clears the other three, so at most
            // one tile is selected at a time. It also records which tile in CHONGZHI_TYPE.
            case R.id.ll_chongzhi1_recharge_activity:
                mLlChongzhi1RechargeActivity.setSelected(true);
                mLlChongzhi3RechargeActivity.setSelected(false);
                mLlChongzhi2RechargeActivity.setSelected(false);
                mLlChongzhi4RechargeActivity.setSelected(false);
                CHONGZHI_TYPE = CHONGZHI_1;
                break;
            case R.id.ll_chongzhi2_recharge_activity:
                mLlChongzhi2RechargeActivity.setSelected(true);
                mLlChongzhi3RechargeActivity.setSelected(false);
                mLlChongzhi1RechargeActivity.setSelected(false);
                mLlChongzhi4RechargeActivity.setSelected(false);
                CHONGZHI_TYPE = CHONGZHI_2;
                break;
            case R.id.ll_chongzhi3_recharge_activity:
                mLlChongzhi3RechargeActivity.setSelected(true);
                mLlChongzhi2RechargeActivity.setSelected(false);
                mLlChongzhi1RechargeActivity.setSelected(false);
                mLlChongzhi4RechargeActivity.setSelected(false);
                CHONGZHI_TYPE = CHONGZHI_3;
                break;
            case R.id.ll_chongzhi4_recharge_activity:
                mLlChongzhi4RechargeActivity.setSelected(true);
                mLlChongzhi3RechargeActivity.setSelected(false);
                mLlChongzhi2RechargeActivity.setSelected(false);
                mLlChongzhi1RechargeActivity.setSelected(false);
                CHONGZHI_TYPE = CHONGZHI_4;
                break;
            // The two payment icons toggle the same way, leaving exactly one selected and PAY_TYPE
            // set to match.
            case R.id.iv_zhifubao_recharge_activity:
                mIvZhifubaoRechargeActivity.setSelected(true);
                mIvWeixinRechargeActivity.setSelected(false);
                PAY_TYPE = PAY_ZHIFUBAO;
                break;
            case R.id.iv_weixin_recharge_activity:
                mIvWeixinRechargeActivity.setSelected(true);
                mIvZhifubaoRechargeActivity.setSelected(false);
                PAY_TYPE = PAY_WEIXIN;
                break;

            // The car field is not typed into; tapping it opens the car popup.
            case R.id.et_car_num_recharge_activity:
                showPopupWindow();
                break;
            case R.id.btn_submit_recharge_activity:
                submitChongzhi();
                break;
        }

    }

    // 显示popupWindow
    private void showPopupWindow() {
        // The list stays null until the car request returns at least one row. An empty response
        // only shows a toast and never creates the list.
        if (mActivateCarList != null) {
            // The car field's width is passed for the first two sizes. The helper also receives
            // both lists and the car and date views. submitChongzhi later reads the car field's
            // text as the plate.
            AllUtils.getInstance().showPopupWidnowAll2(mEtCarNumRechargeActivity.getWidth(), mEtCarNumRechargeActivity.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT, this, mEtCarNumRechargeActivity, mActivateCarList, mActivateCarList2,
                    mEtCarNumRechargeActivity, mTvChongzhiDateRechargeActivity, "");
        } else {
            Global.showToast("您没有激活的车辆...", this);
        }
    }

    // 提交充值
    private void submitChongzhi() {
        // 校验数据
        String carId = mEtCarNumRechargeActivity.getText().toString();
        // Checks run in a fixed order: car, then amount, then payment. The first one missing shows
        // its toast and stops the submit.
        if (TextUtils.isEmpty(carId)) {
            Global.showToast("请填写充值车辆车牌号", this);
            return;
        }

        if (CHONGZHI_TYPE == 0) {
            Global.showToast("请选择充值金额", this);
            return;
        }
        if (PAY_TYPE == 0) {
            Global.showToast("请选择支付方式", this);
            return;
        }
        // If the plate is not a key, mId becomes null. If mIdMap was never built, mId keeps
        // whatever an earlier submit stored.
        if (mIdMap != null) {
            // The whole plate, as the car popup shows it, is the key used in mIdMap.
            mId = mIdMap.get(carId);
        }

        // 根据选择的充值金额的不同,参数中的price_id参数值不同
        submitChongzhiToServer();

    }
    // 提交充值到服务器
    private void submitChongzhiToServer() {
        // 提交充值
        HashMap<String, String> params = new HashMap<>();
        // String concatenation turns a null mId into the text "null".
        params.put("carid", "" + mId);
        String price_id = "";
        // CHONGZHI_TYPE is nonzero here because submitChongzhi returned earlier otherwise. So one
        // of the four cases matches, taking the id refreshChongZhiChart stored for that tile, or
        // null if that tile got no row.
        switch (CHONGZHI_TYPE) {
            case CHONGZHI_1:
                price_id = mOnePriceId;
                break;
            case CHONGZHI_2:
                price_id = mTwoPriceId;
                break;
            case CHONGZHI_3:
                price_id = mThreePriceId;
                break;
            case CHONGZHI_4:
                price_id = mFourPriceId;
                break;
        }
        params.put("id", "" + price_id);
        // PAY_TYPE was checked nonzero and is only ever set to 5 or 6, so one case below always
        // replaces the starting value of 8.
        int paytype = 8; // 支付宝支付为1 微信支付为2
        switch (PAY_TYPE) {
            case PAY_ZHIFUBAO:
                paytype = 1;
                break;
            case PAY_WEIXIN:
                paytype = 2;
                break;
        }
        params.put("paytype", "" + paytype);
        BaseDataPresenter baseDataPresenter = new BaseDataPresenter(this);
        baseDataPresenter.loadData("https://app.carservice.example/v1/KulalaOrderBills/addorder", params, null, new IBaseDataListener() {
            @Override
            public void onSuccess(BaseDataBean baseDataBean) {
                if (baseDataBean != null){
                    // The response is cast to a map. Payment starts only when it contains an
                    // ordersn.
                    mPayMap = (Map<String, String>) baseDataBean.response;
                    if (mPayMap.get("ordersn") != null){
                        // PAY_TYPE is read when the response arrives, so a payment icon tapped
                        // while the request was running decides the branch.
                        pay(PAY_TYPE,mPayMap.get("ordersn"));
                    }
                }
            }

            @Override
            public void onFailure(BaseDataBean e) {
                // Failures show the server's message, while onError shows nothing.
                Global.showToast(e.msg,RechargeActivity.this);
            }

            @Override
            public void onError() {
            }
        });

    }
    //支付流程
    public void pay(int payType, String url) {
        if (payType == PAY_ZHIFUBAO) {
            new AliPayUtils(this).payV2(url,"jfjfjfj","jfjfjifj",2.00f);
        } else if (payType == PAY_WEIXIN) {
            HashMap<String, String> map = Global.parseCustomUrl(url);
            // The completion callback receives a result code but takes no action on it.
            new OpenWXPayUtils(this, map.get("prepayid"), map.get("noncestr"), map.get("timestamp"), map.get("sign")).setOnPayCompleteListener(new OpenWXPayUtils.OnPayCompleteListener() {
                @Override
                public void payComplete(int code) {
                }
            }).pay();
        }
    }
}
