/*
 * Shows partner stores in three swipeable tabs. Each tab is a pull-to-refresh list that pages
 * through the same store-list endpoint with a different joinid. onCreate binds views and sets up
 * the top bar, then initView builds pages 1, 2 and 3 in order and attaches the pager adapter and
 * tab strip last. Each tab owns a page counter, an adapter and a refresh layout: a refresh resets
 * the counter to 1 and clears the adapter, and a load-more raises it. The load method sends the
 * counter and lowers it again when a reply is empty or fails.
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
import com.dalnoren.daishu.adapter.partner.PartnerStoreAdapter;
import com.dalnoren.daishu.bean.BaseDataBean;
import com.dalnoren.daishu.listener.IBaseDataListener;
import com.dalnoren.daishu.presenter.BaseDataPresenter;
import com.dalnoren.daishu.view.SuperRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PartnerStoreActivity extends AppCompatActivity {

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
    @BindView(R.id.tb_layout_partner_store)
    TabLayout mTbLayoutPartnerStore;
    @BindView(R.id.viewpager_partner_store)
    ViewPager mViewpagerPartnerStore;

    private String mTitle = "加盟店铺";

    public View mTab1View;
    public View mTab2View;
    public View mTab3View;

    private SuperRefreshLayout sr_tab1_partner_store_activity;
    private ListView listview_tab1_partner_store_activity;

    private SuperRefreshLayout sr_tab2_partner_store_activity;
    private ListView listview_tab2_partner_store_activity;

    private SuperRefreshLayout sr_tab3_partner_store_activity;
    private ListView listview_tab3_partner_store_activity;

    /**
     * Page number sent as the page parameter for each tab. It is 0 until the first refresh, set to
     * 1 by each refresh, raised by load-more, and lowered again when a request returns nothing or
     * fails.
     */
    public int mCurrtPageTab1;
    public int mCurrtPageTab2;
    public int mCurrtPageTab3;

    /**
     * Sent as the joinid parameter, turned into the strings "5", "3" and "23": tab 1 uses
     * TYPE_WEIXIU, tab 2 TYPE_XICHE and tab 3 TYPE_GAIZHUANG.
     */
    public static final int TYPE_WEIXIU = 5;
    public static final int TYPE_XICHE = 3;
    public static final int TYPE_GAIZHUANG = 23;

    /**
     * Filled in the order that initTab1, initTab2 and initTab3 run, then handed to the pager
     * adapter together with mTabTitle.
     */
    public List<View> mLvViewPagerView;

    private String[] mTabTitle = {"维修", "洗车", "改装"};

    private ChangeCarStoreVpAdatper mMChangeCarStoreVpAdatper;

    private PartnerStoreAdapter mPartnerStoreAdapter1;
    private PartnerStoreAdapter mPartnerStoreAdapter2;
    private PartnerStoreAdapter mPartnerStoreAdapter3;
    /**
     * Last page received for each tab; each successful reply replaces it, and its rows are passed
     * on to that tab's adapter.
     */
    public ArrayList<Map<String, String>> mTab1List;
    public ArrayList<Map<String, String>> mTab2List;
    public ArrayList<Map<String, String>> mTab3List;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, which looks the annotated views up in it
        // and throws if a required one is missing.
        setContentView(R.layout.activity_partner_store);

        ButterKnife.bind(this);

        initTopBar();

        // Must follow bind, because initView and the tab setup it calls use the bound TabLayout
        // and ViewPager.
        initView();
    }


    //初始化 tab
    private void initTablatyou() {
        //创建ViewPager适配器
        mMChangeCarStoreVpAdatper = new ChangeCarStoreVpAdatper(mLvViewPagerView, mTabTitle);
        // Runs last in initView, after all three pages are in mLvViewPagerView. setupWithViewPager
        // then builds the tab strip from the pager's adapter and keeps the two in step when either
        // one is swiped or tapped.
        mViewpagerPartnerStore.setAdapter(mMChangeCarStoreVpAdatper);
        //使用ViewPager同时初始化TabLayout
        mTbLayoutPartnerStore.setupWithViewPager(mViewpagerPartnerStore);
    }


    private void initView() {
        // Created here, before the initTab calls that add to it.
        mLvViewPagerView = new ArrayList<View>();

        initTopBar();
        initTab1();
        initTab2();
        initTab3();
        initTablatyou();

    }

    /**
     * Sets the title and hides the add icon. INVISIBLE keeps the icon's space in the bar, so the
     * title does not shift.
     */
    private void initTopBar() {
        mTvTitleTopbarFragmentCarControl.setText(mTitle);
        mIvAddTopbarFragmentCarControl.setVisibility(View.INVISIBLE);
        mIvAddTopbarFragmentCarControl.setVisibility(View.INVISIBLE);
    }


    /**
     * Both bound views land here, but only the return icon has a branch; a click on the manage
     * area does nothing.
     */
    @OnClick({R.id.iv_return_topbar_fragment_car_control, R.id.rl_topbar_manage_fragment_car_control})
    public void onViewClicked(View view) {
        if (view.getId() == R.id.iv_return_topbar_fragment_car_control) {
            finish();
        }
    }

    private void initTab3() {
        mTab3View = View.inflate(this, R.layout.tab3_listview_partner_store_activity, null);
        sr_tab3_partner_store_activity = ((SuperRefreshLayout) mTab3View.findViewById(R.id.sr_tab3_partner_store_activity));

        listview_tab3_partner_store_activity = ((ListView) mTab3View.findViewById(R.id.listview_tab3_partner_store_activity));

        mPartnerStoreAdapter3 = new PartnerStoreAdapter(this);
        listview_tab3_partner_store_activity.setAdapter(mPartnerStoreAdapter3);

        sr_tab3_partner_store_activity.setCanLoadMore();
        // The listener drives paging: each callback adjusts mCurrtPageTab3 before loadTab3Data
        // reads it.
        sr_tab3_partner_store_activity.setSuperRefreshLayoutListener(new SuperRefreshLayout.SuperRefreshLayoutListener() {
            @Override
            public void onRefreshing() {

                // A refresh restarts at page 1 and empties the adapter, so the first non-empty
                // reply goes through setList instead of being appended to old rows.
                mCurrtPageTab3 = 1;
                if (mPartnerStoreAdapter3.getList() != null) {
                    mPartnerStoreAdapter3.clearList();
                }
                loadTab3Data();
            }

            @Override
            public void onLoadMore() {
                // Raised before the request so that loadTab3Data sends the next page, for example
                // 2 after a refresh that loaded page 1.
                mCurrtPageTab3++;
                loadTab3Data();
            }
        });

        sr_tab3_partner_store_activity.setRefreshingLoad();

        // initTab3 runs third in initView, so this page comes third in mLvViewPagerView.
        mLvViewPagerView.add(mTab3View);

    }


    private void loadTab3Data() {
        // Both values go as strings; for the first page of this tab the map holds joinid=23 and
        // page=1.
        HashMap<String, String> params = new HashMap<>();
        params.put("joinid", TYPE_GAIZHUANG + "");
        params.put("page", mCurrtPageTab3 + "");
        // Each request creates its own presenter; each of the three callbacks below calls
        // onLoadComplete on this tab's refresh layout.
        new BaseDataPresenter(this).loadData("http://app.partner-store.example/v1/Partner/getStoreList ", params, null, new IBaseDataListener() {
            @Override
            public void onSuccess(BaseDataBean data) {
                // Unchecked cast: a non-null response that is not an ArrayList throws
                // ClassCastException here, while null passes on to the check below.
                mTab3List = (ArrayList<Map<String, String>>) data.response;

                // A null or empty reply means there is no further page. The counter steps back so
                // the next load-more asks for the same page again: page 4 empty gives counter 3,
                // and the next load-more requests 4 again. A failure or error steps it back too.
                if (mTab3List != null && mTab3List.size() > 0) {
                    // Appends when the adapter already has rows from earlier pages; when a refresh
                    // has cleared it, sets the list outright instead.
                    if (mPartnerStoreAdapter3.getList() != null && mPartnerStoreAdapter3.getList().size() > 0) {
                        mPartnerStoreAdapter3.addList(mTab3List);
                    } else {
                        mPartnerStoreAdapter3.setList(mTab3List);
                    }
                    sr_tab3_partner_store_activity.onLoadComplete();
                } else {
                    sr_tab3_partner_store_activity.onLoadComplete();
                    mCurrtPageTab3--;
                }
            }


            @Override
            public void onFailure(BaseDataBean data) {
                // After a failed refresh the counter falls to 0, so the next load-more requests
                // page 1.
                sr_tab3_partner_store_activity.onLoadComplete();
                mCurrtPageTab3--;
            }

            @Override
            public void onError() {
                sr_tab3_partner_store_activity.onLoadComplete();
                mCurrtPageTab3--;
            }
        });

    }


    /**
     * Builds the second page the same way as initTab3, with its own adapter, counter and refresh
     * layout; it runs second in initView, so this page sits at index 1 of mLvViewPagerView.
     */
    private void initTab2() {
        mTab2View = View.inflate(this, R.layout.tab2_listview_partner_store_activity, null);
        sr_tab2_partner_store_activity = ((SuperRefreshLayout) mTab2View.findViewById(R.id.sr_tab2_partner_store_activity));

        listview_tab2_partner_store_activity = ((ListView) mTab2View.findViewById(R.id.listview_tab2_partner_store_activity));

        mPartnerStoreAdapter2 = new PartnerStoreAdapter(this);
        listview_tab2_partner_store_activity.setAdapter(mPartnerStoreAdapter2);

        sr_tab2_partner_store_activity.setCanLoadMore();
        sr_tab2_partner_store_activity.setSuperRefreshLayoutListener(new SuperRefreshLayout.SuperRefreshLayoutListener() {
            @Override
            public void onRefreshing() {

                mCurrtPageTab2 = 1;
                if (mPartnerStoreAdapter2.getList() != null) {
                    mPartnerStoreAdapter2.clearList();
                }
                loadTab2Data();
            }

            @Override
            public void onLoadMore() {
                mCurrtPageTab2++;
                loadTab2Data();
            }
        });

        sr_tab2_partner_store_activity.setRefreshingLoad();

        mLvViewPagerView.add(mTab2View);

    }

    /**
     * Requests joinid 3 (TYPE_XICHE) with mCurrtPageTab2. An empty or null page, a failure or an
     * error each lower the counter by one, so a failed page 2 leaves the counter at 1.
     */
    private void loadTab2Data() {
        HashMap<String, String> params = new HashMap<>();
        params.put("joinid", TYPE_XICHE + "");
        params.put("page", mCurrtPageTab2 + "");
        new BaseDataPresenter(this).loadData("http://app.partner-store.example/v1/Partner/getStoreList ", params, null, new IBaseDataListener() {
            @Override
            public void onSuccess(BaseDataBean data) {
                mTab2List = (ArrayList<Map<String, String>>) data.response;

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
            public void onFailure(BaseDataBean data) {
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
     * Builds the first page; initView calls it before initTab2 and initTab3, so this page is first
     * in mLvViewPagerView.
     */
    private void initTab1() {
        mTab1View = View.inflate(this, R.layout.tab1_listview_partner_store_activity, null);
        sr_tab1_partner_store_activity = ((SuperRefreshLayout) mTab1View.findViewById(R.id.sr_tab1_partner_store_activity));

        listview_tab1_partner_store_activity = ((ListView) mTab1View.findViewById(R.id.listview_tab1_partner_store_activity));

        mPartnerStoreAdapter1 = new PartnerStoreAdapter(this);
        listview_tab1_partner_store_activity.setAdapter(mPartnerStoreAdapter1);

        sr_tab1_partner_store_activity.setCanLoadMore();
        sr_tab1_partner_store_activity.setSuperRefreshLayoutListener(new SuperRefreshLayout.SuperRefreshLayoutListener() {
            @Override
            public void onRefreshing() {

                mCurrtPageTab1 = 1;
                if (mPartnerStoreAdapter1.getList() != null) {
                    mPartnerStoreAdapter1.clearList();
                }
                loadTab1Data();
            }

            @Override
            public void onLoadMore() {
                // Page 1, loaded by the refresh, becomes 2 here before loadTab1Data sends it.
                mCurrtPageTab1++;
                loadTab1Data();
            }
        });

        sr_tab1_partner_store_activity.setRefreshingLoad();

        mLvViewPagerView.add(mTab1View);

    }


    /**
     * Same request as the other tabs but with joinid 5 (TYPE_WEIXIU); the reply updates only
     * mTab1List and mPartnerStoreAdapter1.
     */
    private void loadTab1Data() {
        HashMap<String, String> params = new HashMap<>();
        params.put("joinid", TYPE_WEIXIU + "");
        params.put("page", mCurrtPageTab1 + "");
        new BaseDataPresenter(this).loadData("http://app.partner-store.example/v1/Partner/getStoreList ", params, null, new IBaseDataListener() {
            @Override
            public void onSuccess(BaseDataBean data) {
                mTab1List = (ArrayList<Map<String, String>>) data.response;

                if (mTab1List != null && mTab1List.size() > 0) {
                    // New rows are added to what earlier pages put there; an empty adapter is
                    // filled with setList instead.
                    if (mPartnerStoreAdapter1.getList() != null && mPartnerStoreAdapter1.getList().size() > 0) {
                        mPartnerStoreAdapter1.addList(mTab1List);
                    } else {
                        mPartnerStoreAdapter1.setList(mTab1List);
                    }
                    sr_tab1_partner_store_activity.onLoadComplete();
                } else {
                    // An empty or null reply stops the loading indicator and undoes the load-more
                    // increment, so an empty page 2 leaves the counter at 1.
                    sr_tab1_partner_store_activity.onLoadComplete();
                    mCurrtPageTab1--;

                    sr_tab1_partner_store_activity.onLoadComplete();
                }
            }


            @Override
            public void onFailure(BaseDataBean data) {
                sr_tab1_partner_store_activity.onLoadComplete();
                mCurrtPageTab1--;
            }

            @Override
            public void onError() {
                sr_tab1_partner_store_activity.onLoadComplete();
                mCurrtPageTab1--;
            }
        });

    }


}
