/*
 * Shows partner income records in two swipeable tabs, repair (维修) and car wash (洗车), each backed
 * by its own pull-to-refresh list. Each tab is an inflated view holding a SuperRefreshLayout and a
 * ListView, with its own adapter and page counter, and it loads from the same income-history
 * endpoint with a different joinid. initView builds tab 1 and then tab 2 into mLvViewPagerView, in
 * the same order as mTabTitle, and only then hands both to the pager adapter. A refresh resets a
 * tab to page 1 and clears its list, a load-more raises the page, and an empty or failed response
 * lowers it again.
 */
package com.dalnoren.daishu.activity.partner;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalnoren.daishu.R;
import com.dalnoren.daishu.adapter.ChangeCar.ChangeCarStoreVpAdatper;
import com.dalnoren.daishu.adapter.partner.BillManagerAdapter;
import com.dalnoren.daishu.adapter.partner.PartnerStoreAdapter;
import com.dalnoren.daishu.bean.BaseDataBean;
import com.dalnoren.daishu.listener.IBaseDataListener;
import com.dalnoren.daishu.presenter.BaseDataPresenter;
import com.dalnoren.daishu.view.SuperRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 合伙人>收益管理(对应加盟商的收益记录)
 */

public class BillManagerActivity extends AppCompatActivity {

    /**
     * These views are filled by ButterKnife.bind in onCreate and are null before it runs.
     */
    @BindView(R.id.iv_return_topbar_fragment_car_control)
    ImageView mIvReturnTopbarFragmentCarControl;
    @BindView(R.id.tv_title_topbar_fragment_car_control)
    TextView mTvTitleTopbarFragmentCarControl;
    @BindView(R.id.iv_modify_topbar_fragment_car_control)
    TextView mIvModifyTopbarFragmentCarControl;
    @BindView(R.id.iv_mingxi_topbar_fragment_car_control)
    TextView mIvMingxiTopbarFragmentCarControl;
    @BindView(R.id.iv_add_topbar_fragment_car_control)
    ImageView mIvAddTopbarFragmentCarControl;
    @BindView(R.id.rl_topbar_manage_fragment_car_control)
    RelativeLayout mRlTopbarManageFragmentCarControl;
    @BindView(R.id.tb_layout_partner_store)
    TabLayout mTbLayoutPartnerStore;
    @BindView(R.id.viewpager_partner_store)
    ViewPager mViewpagerPartnerStore;
    /**
     * Index 0 is the repair tab view and index 1 the car wash tab view, paired by index with
     * mTabTitle.
     */
    public List<View> mLvViewPagerView;//存放viewpager中的view
    private BillManagerAdapter mPartnerStoreAdapter2;//洗车
    private BillManagerAdapter mPartnerStoreAdapter1;//维修
    private PartnerStoreAdapter mPartnerStoreAdapter3;
    /**
     * Sent as joinid: loadTab1Data sends TYPE_WEIXIU ("5") and loadTab2Data sends TYPE_XICHE ("3").
     */
    public static final int TYPE_WEIXIU = 5;//维修
    public static final int TYPE_XICHE = 3;//洗车
    public static final int TYPE_GAIZHUANG = 23;//改装
    private String mTitle = "收益管理";

    private ChangeCarStoreVpAdatper mMChangeCarStoreVpAdatper;
    /**
     * 1-based page counters, one per tab.
     */
    public int mCurrtPageTab2 = 1;
    public int mCurrtPageTab1 = 1;

    /**
     * The order must match the order in which initView adds views to mLvViewPagerView.
     */
    private String[] mTabTitle = {"维修", "洗车"};
    /**
     * Holds only the rows from the latest response for each tab, not everything the tab shows.
     */
    public ArrayList<Map<String, String>> mTab2List;
    public ArrayList<Map<String, String>> mTab1List;
    public ArrayList<Map<String, String>> mTab3List;
    private SuperRefreshLayout sr_tab2_partner_store_activity;
    private SuperRefreshLayout sr_tab1_partner_store_activity;
    private ListView listview_tab2_partner_store_activity;
    private ListView listview_tab1_partner_store_activity;
    public View mTab2View;
    public View mTab1View;
    public View mTab3View;
    private SuperRefreshLayout sr_tab3_partner_store_activity;
    private ListView listview_tab3_partner_store_activity;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_partner_store);
        // Must run before initTopBar and initView, which use the bound views.
        ButterKnife.bind(this);
        initTopBar();
        initView();
    }


    /**
     * 初始化tab
     */
    private void initTablatyou() {
         // The pager adapter receives the tab views and their titles; setupWithViewPager then
         // builds one tab per pager page.
         mMChangeCarStoreVpAdatper = new ChangeCarStoreVpAdatper(mLvViewPagerView,mTabTitle);
        mViewpagerPartnerStore.setAdapter(mMChangeCarStoreVpAdatper);
        mTbLayoutPartnerStore.setupWithViewPager(mViewpagerPartnerStore);


    }


    /**
     * 初始化view
     */
    private void initView() {
        // Must exist before initTab1 and initTab2 add their views to it.
        mLvViewPagerView = new ArrayList<>();
        initTopBar();
        initTab1();
        initTab2();

        // Runs after both tab views are added, so the pager starts with both pages.
        initTablatyou();
    }

    /**
     * 初始化头布局
     */
    private void initTopBar() {
        mTvTitleTopbarFragmentCarControl.setText(mTitle);
        mIvAddTopbarFragmentCarControl.setVisibility(View.INVISIBLE);
        mIvAddTopbarFragmentCarControl.setVisibility(View.INVISIBLE);

    }



    @OnClick({R.id.iv_return_topbar_fragment_car_control, R.id.iv_modify_topbar_fragment_car_control})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_return_topbar_fragment_car_control:
                finish();
                break;
        }
    }


    /**
     * 初始化tab2
     */
    private void initTab2() {
        //初始化
        mTab2View = View.inflate(this, R.layout.tab2_listview_partner_store_activity, null);
        sr_tab2_partner_store_activity = ((SuperRefreshLayout) mTab2View.findViewById(R.id.sr_tab2_partner_store_activity));
        listview_tab2_partner_store_activity = ((ListView) mTab2View.findViewById(R.id.listview_tab2_partner_store_activity));
        mPartnerStoreAdapter2 = new BillManagerAdapter(this);
        listview_tab2_partner_store_activity.setAdapter(mPartnerStoreAdapter2);
         sr_tab2_partner_store_activity.setCanLoadMore();
         sr_tab2_partner_store_activity.setSuperRefreshLayoutListener(new SuperRefreshLayout.SuperRefreshLayoutListener() {
            @Override
            public void onRefreshing() {
                mCurrtPageTab2 = 1;
                // Clearing the adapter makes the first page's response go through setList instead
                // of addList in onSuccess.
                if (mPartnerStoreAdapter2.getList()!= null){
                    mPartnerStoreAdapter2.clearList();
                }
                loadTab2Data();
            }

            @Override
            public void onLoadMore() {
                // The page is raised before the request; an empty or failed response lowers it
                // again.
                mCurrtPageTab2++;
                loadTab2Data();
            }
        });
         sr_tab2_partner_store_activity.setRefreshingLoad();
        mLvViewPagerView.add(mTab2View);
    }


    /**
     * 加载洗车收益记录
     */
    private void loadTab2Data() {
        HashMap<String, String> params = new HashMap<>();
        // Sends joinid "3" with the current page, e.g. "page" = "2".
        params.put("joinid", TYPE_XICHE + "");//洗车
        params.put("page", mCurrtPageTab2 + "");
        new BaseDataPresenter(this)
                .loadData("http://app.shop.example/v1/Store/getAgenStoreIncomeHistory", params, null, new IBaseDataListener() {
                    @Override
                    public void onSuccess(BaseDataBean result) {
                        mTab2List = (ArrayList<Map<String, String>>) result.response;
                        // Example: the tab shows 10 rows and page 2 returns 10 more, so addList
                        // leaves 20; if page 3 comes back empty, the counter drops back to 2 and
                        // the next load-more asks for page 3 again.
                        if (mTab2List != null && mTab2List.size() > 0) {
                            if (mPartnerStoreAdapter2.getList() != null && mPartnerStoreAdapter2.getList().size() > 0) {
                                mPartnerStoreAdapter2.addList(mTab2List);
                            } else {
                                mPartnerStoreAdapter2.setList(mTab2List);
                            }
                            sr_tab2_partner_store_activity.onLoadComplete();
                        } else {
                            sr_tab2_partner_store_activity.onLoadComplete();
                            mCurrtPageTab2--;
                        }
                    }

                    @Override
                    public void onFailure(BaseDataBean result) {
                        // Failure and error stop the loading indicator and undo the increment, so
                        // the next load-more asks for the failed page again. The list is kept and
                        // no message is shown.
                        sr_tab2_partner_store_activity.onLoadComplete();
                        mCurrtPageTab2--;
                    }

                    @Override
                    public void onError() {
                        sr_tab2_partner_store_activity.onLoadComplete();
                        mCurrtPageTab2--;
                    }
                });
    }

    /**
     * 初始化tab1
     */
    private void initTab1() {
        //初始化
        mTab1View = View.inflate(this, R.layout.tab1_listview_partner_store_activity, null);
        //设置上下拉刷新控件
        sr_tab1_partner_store_activity = ((SuperRefreshLayout) mTab1View.findViewById(R.id.sr_tab1_partner_store_activity));
        listview_tab1_partner_store_activity = ((ListView) mTab1View.findViewById(R.id.listview_tab1_partner_store_activity));
        mPartnerStoreAdapter1 = new BillManagerAdapter(this);
        listview_tab1_partner_store_activity.setAdapter(mPartnerStoreAdapter1);
        sr_tab1_partner_store_activity.setCanLoadMore();
        sr_tab1_partner_store_activity.setSuperRefreshLayoutListener(new SuperRefreshLayout.SuperRefreshLayoutListener() {
            @Override
            public void onRefreshing() {
                mCurrtPageTab1 = 1;
                if (mPartnerStoreAdapter1.getList()!= null){
                    mPartnerStoreAdapter1.clearList();
                }
                loadTab1Data();
            }

            @Override
            public void onLoadMore() {
                mCurrtPageTab1++;
                loadTab1Data();
            }
        });
        sr_tab1_partner_store_activity.setRefreshingLoad();
        mLvViewPagerView.add(mTab1View);
    }

    /**
     * Loads repair income for tab 1, the same way loadTab2Data loads tab 2, but with joinid
     * TYPE_WEIXIU and tab 1's counter, adapter and layout.
     */
    private void loadTab1Data() {
        HashMap<String, String> params = new HashMap<>();
        params.put("joinid", TYPE_WEIXIU + "");//维修
        params.put("page", mCurrtPageTab1 + "");
        new BaseDataPresenter(this)
                .loadData("http://app.shop.example/v1/Store/getAgenStoreIncomeHistory", params, null, new IBaseDataListener() {
                    @Override
                    public void onSuccess(BaseDataBean result) {
                        mTab1List = (ArrayList<Map<String, String>>) result.response;
                        if (mTab1List != null && mTab1List.size() > 0) {
                            // Appends when the tab already shows rows; otherwise sets the response
                            // as the first page.
                            if (mPartnerStoreAdapter1.getList() != null && mPartnerStoreAdapter1.getList().size() > 0) {
                                mPartnerStoreAdapter1.addList(mTab1List);
                            } else {
                                mPartnerStoreAdapter1.setList(mTab1List);
                            }
                            sr_tab1_partner_store_activity.onLoadComplete();
                        } else {
                            sr_tab1_partner_store_activity.onLoadComplete();
                            // An empty page rolls the counter back, so the next load-more asks for
                            // this page again.
                            mCurrtPageTab1--;
                            sr_tab1_partner_store_activity.onLoadComplete();
                        }
                    }

                    @Override
                    public void onFailure(BaseDataBean result) {
                        sr_tab1_partner_store_activity.onLoadComplete();
                        mCurrtPageTab1--;
                    }

                    @Override
                    public void onError() {
                        // A network error is handled the same way as a failure: the indicator
                        // stops and the page is rolled back.
                        sr_tab1_partner_store_activity.onLoadComplete();
                        mCurrtPageTab1--;
                    }
                });
    }
}
