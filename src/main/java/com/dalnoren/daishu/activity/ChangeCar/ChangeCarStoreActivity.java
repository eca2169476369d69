/*
 * Shows one modification store as a two-page ViewPager: a paged, pull-to-refresh list of the
 * store's works, and a details page whose header rows and image list come from a single detail
 * request. onCreate reads the ids from the starting Intent first. It then builds both tab views
 * into mLvViewPagerView before the pager adapter and TabLayout are attached, so page order matches
 * mTabTitle. Each tab's SuperRefreshLayout listener drives its own counter and request, and the
 * detail response is kept in mTab2Map and reused to fill the store header. The order button
 * forwards the same ids to ChangeCarStoreOrderActivity.
 */
package com.dalnoren.daishu.activity.ChangeCar;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dalnoren.daishu.R;
import com.dalnoren.daishu.activity.BaseActivity;
import com.dalnoren.daishu.adapter.ChangeCar.ChangeCarStoreVpAdatper;
import com.dalnoren.daishu.adapter.ChangeCar.ChangeCarTab1ListAdapter;
import com.dalnoren.daishu.adapter.ChangeCar.ChangeCarTab2ListAdapter;
import com.dalnoren.daishu.bean.BaseDataBean;
import com.dalnoren.daishu.listener.IBaseDataListener;
import com.dalnoren.daishu.presenter.BaseDataPresenter;
import com.dalnoren.daishu.utils.DisplayImageOptionsUtils;
import com.dalnoren.daishu.view.SuperRefreshLayout;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChangeCarStoreActivity extends BaseActivity implements View.OnClickListener {

    public ImageView mIvStoreHead;
    public ImageView mIvReturn;
    public TextView mTvGeyan;
    public TabLayout mTabLayout;
    public ViewPager mViewPager;
    public Button mBtnRefit;
    /**
     * Titles are matched to pages by index, so the first title belongs to the first view added to
     * mLvViewPagerView (the works list) and the second to the details page.
     */
    public String[] mTabTitle = {"改装作品", "店面详情"};
    public List<View> mLvViewPagerView;
    public ChangeCarStoreVpAdatper mMChangeCarStoreVpAdatper;
    public ListView mListViewTab1;
    public View mHeadView;
    public ListView mListViewTab2;
    public View mTab1View;
    public ArrayList<Map<String, String>> mTab1List;
    public ChangeCarTab1ListAdapter mTab1Adpater;
    public LinearLayout mLl_return_change_car_store;
    public TextView mTv_head_store_name_change_car_store;
    public TextView mTv_geyan_change_car_store;
    private View mTab2View;
    private ChangeCarTab2ListAdapter mTab2Adpater;
    public TextView tv_address_chang_car_store_tab2;
    public TextView tv_phone_chang_car_store_tab2;
    public TextView tv_weixin_chang_car_store_tab2;
    public TextView tv_qq_chang_car_store_tab2;
    public ImageView iv_head_bg_change_car_store;
    public String mLinkUrl;
    public String mCompanyid;
    public String mId;
    /**
     * Detail response for the store; null until the details request succeeds, and read by both
     * initHeadViewData and initStoreHead.
     */
    public Map<String, String> mTab2Map;
    private SuperRefreshLayout mSr_change_car_tab1;
    /**
     * Page number sent with the works request: reset to 1 on refresh, raised on load-more and
     * lowered again when that load fails.
     */
    private int mCurrtPageTab1;
    public SuperRefreshLayout mSr_change_car_tab2;
    /**
     * Changed by the details tab's refresh listeners but never sent, since the details request
     * always asks for the whole store record.
     */
    private int mCurrtPageTab2;
    private String mTel;
    private String mHead;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_car_store);
        // The Intent extras are read before init, because init wires the refresh listeners whose
        // requests send mCompanyid.
        initIntent();
        init();
    }

    private void init() {
        mIvStoreHead = (ImageView) findViewById(R.id.iv_head_change_car_store);
        mIvReturn = (ImageView) findViewById(R.id.iv_return_change_car_store);
        mTvGeyan = (TextView) findViewById(R.id.tv_geyan_change_car_store);
        mTabLayout = (TabLayout) findViewById(R.id.tb_layout_change_car_store);
        mViewPager = (ViewPager) findViewById(R.id.vp_change_car_store);
        mBtnRefit = (Button) findViewById(R.id.btn_change_change_car_store);

        mLl_return_change_car_store = (LinearLayout) findViewById(R.id.ll_return_change_car_store);

        // Created before the tab builders run, since each of them appends its page view here;
        // initTab1 runs first, so the works list becomes page 0.
        mLvViewPagerView = new ArrayList<>();
        mLl_return_change_car_store.setOnClickListener(this);
        mBtnRefit.setOnClickListener(this);
        initTab1();
        initTab2();
        initViewPager();
    }

    /**
     * Fills the store header. The avatar comes from the head extra and is drawn round, while name
     * and description come from mTab2Map; a missing description becomes a single space.
     */
    private void initStoreHead() {
        mTv_head_store_name_change_car_store = (TextView) findViewById(R.id.tv_head_store_name_change_car_store);
        mTv_geyan_change_car_store = (TextView) findViewById(R.id.tv_geyan_change_car_store);
        ImageLoader.getInstance().displayImage(mHead, mIvStoreHead, new DisplayImageOptionsUtils().circleImageInitWithRound());
        if (mTab2Map != null) {
            mTv_head_store_name_change_car_store.setText(mTab2Map.get("name"));
            mTv_geyan_change_car_store.setText(mTab2Map.get("description") == null ? " " : mTab2Map.get("description"));
        }
    }

    private void initIntent() {
        //接收上个页面穿过来的链接
        Intent intent = getIntent();
        mLinkUrl = intent.getStringExtra("linkurl");
        mCompanyid = intent.getStringExtra("companyid");
        mId = intent.getStringExtra("id");
        mTel = intent.getStringExtra("tel");
        mHead = intent.getStringExtra("head");
    }

    private void initViewPager() {
        if (mLvViewPagerView == null) {
            return;
        }
        mMChangeCarStoreVpAdatper = new ChangeCarStoreVpAdatper(mLvViewPagerView, mTabTitle);
        mViewPager.setAdapter(mMChangeCarStoreVpAdatper);
        mTabLayout.setupWithViewPager(mViewPager);
    }

    private void initTab2() {
        mTab2View = View.inflate(this, R.layout.tab2_change_car_store, null);
        mListViewTab2 = (ListView) mTab2View.findViewById(R.id.lv_tab2_chang_car_store);
        mSr_change_car_tab2 = (SuperRefreshLayout) mTab2View.findViewById(R.id.sr_change_car_tab2);
        // Created only when absent, the same check getStoreTab2Data makes before handing it image
        // data.
        if (mTab2Adpater == null) {
            mTab2Adpater = new ChangeCarTab2ListAdapter(this);
        }
        mListViewTab2.setAdapter(mTab2Adpater);
        mSr_change_car_tab2.setCanLoadMore();
        mSr_change_car_tab2.setSuperRefreshLayoutListener(new SuperRefreshLayout.SuperRefreshLayoutListener() {
            @Override
            public void onRefreshing() {
                // Refresh and load-more both re-request the same store record; the page counter
                // changes but is not part of this request.
                mCurrtPageTab2 = 1;
                loadTab2Data();
            }

            @Override
            public void onLoadMore() {
                mCurrtPageTab2++;
                loadTab2Data();
            }
        });
        mSr_change_car_tab2.setRefreshingLoad();

        addHeadView();
        mLvViewPagerView.add(mTab2View);
    }

    private void addHeadView() {
        // The header holds the address, phone, WeChat and QQ rows shown above the image list;
        // initHeadViewData fills them once the detail data arrives.
        mHeadView = View.inflate(this, R.layout.head_view_tab2_chang_car_store, null);
        tv_address_chang_car_store_tab2 = (TextView) mHeadView.findViewById(R.id.tv_address_chang_car_store_tab2);
        tv_phone_chang_car_store_tab2 = (TextView) mHeadView.findViewById(R.id.tv_phone_chang_car_store_tab2);
        tv_weixin_chang_car_store_tab2 = (TextView) mHeadView.findViewById(R.id.tv_weixin_chang_car_store_tab2);
        tv_qq_chang_car_store_tab2 = (TextView) mHeadView.findViewById(R.id.tv_qq_chang_car_store_tab2);
        mListViewTab2.addHeaderView(mHeadView);
    }

    private void initTab1() {
        mTab1View = View.inflate(this, R.layout.tab1_change_car_store, null);
        mListViewTab1 = (ListView) mTab1View.findViewById(R.id.lv_tab1_chang_car_store);
        mSr_change_car_tab1 = (SuperRefreshLayout) mTab1View.findViewById(R.id.sr_change_car_tab1);
        mSr_change_car_tab1.setCanLoadMore();
        mTab1Adpater = new ChangeCarTab1ListAdapter(this);
        mListViewTab1.setAdapter(mTab1Adpater);
        mSr_change_car_tab1.setCanLoadMore();
        mSr_change_car_tab1.setSuperRefreshLayoutListener(new SuperRefreshLayout.SuperRefreshLayoutListener() {
            @Override
            public void onRefreshing() {
                // A pull-down refresh restarts at page 1, so the success handler replaces the list
                // rather than appending to it.
                mCurrtPageTab1 = 1;
                loadTab1Data();
            }

            @Override
            public void onLoadMore() {
                // Load-more asks for the next page; onError and onFailure undo this step so a
                // retry requests the same page again, e.g. a failed page 3 leaves the counter at
                // 2.
                mCurrtPageTab1++;
                loadTab1Data();
            }
        });
        mSr_change_car_tab1.setRefreshingLoad();
        mLvViewPagerView.add(mTab1View);
    }

    private void loadTab1Data() {
        //请求初始化数据
        getStoreTab1Data();
    }

    private void loadTab2Data() {
        getStoreTab2Data();
    }

    /**
     * Called only from the details success path, after mTab2Map is checked non-empty; each field
     * is set only when its key is present, so a missing key leaves that row's previous text in
     * place.
     */
    private void initHeadViewData() {
        if (mTab2Map.get("address") != null) {
            tv_address_chang_car_store_tab2.setText("" + mTab2Map.get("address"));
        }
        if (mTab2Map.get("phone") != null) {
            tv_phone_chang_car_store_tab2.setText("" + mTab2Map.get("phone"));
        }
        if (mTab2Map.get("wechat") != null) {
            tv_weixin_chang_car_store_tab2.setText("" + mTab2Map.get("wechat"));
        }
        if (mTab2Map.get("qq") != null) {
            tv_qq_chang_car_store_tab2.setText("" + mTab2Map.get("qq"));
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_return_change_car_store:
                finish();
                break;
            case R.id.btn_change_change_car_store:
                startStoreOrderActivity();
                break;

        }
    }

    //进入改装单
    private void startStoreOrderActivity() {
        // The avatar extra is not forwarded; the order screen reads only these four values.
        Intent intent = new Intent(ChangeCarStoreActivity.this, ChangeCarStoreOrderActivity.class);
        intent.putExtra("linkurl", mLinkUrl);
        intent.putExtra("companyid", mCompanyid);
        intent.putExtra("id", mId);
        intent.putExtra("tel", mTel);

        startActivity(intent);
    }

    private void getStoreTab1Data() {
        //主要商家信息第一个tab 条目
        HashMap map = new HashMap();
        // The works list is keyed by the store's company id under uid, with the page number sent
        // as a string.
        map.put("uid", mCompanyid);
        map.put("page", mCurrtPageTab1 + "");
        BaseDataPresenter presenter = new BaseDataPresenter(ChangeCarStoreActivity.this);
        presenter.loadData("http://app.carshop.example/v1/Modification/index", map, null, new IBaseDataListener() {
            @Override
            public void onError() {
                // Step the counter back on a failed load-more so the same page is asked for next
                // time; page 1 is never lowered.
                if (mCurrtPageTab1 > 1) mCurrtPageTab1--;
                mSr_change_car_tab1.onLoadComplete();
            }

            @Override
            public void onSuccess(BaseDataBean baseDataBean) {
                // The response is cast to a list of string maps, one per work.
                mTab1List = (ArrayList<Map<String, String>>) baseDataBean.response;
                if (mTab1List != null && mTab1List.size() > 0) {
                    // Append only when this is a later page and the adapter already holds rows;
                    // page 1, or an empty adapter, replaces the whole list. A null or empty
                    // response changes nothing except ending the loading state.
                    if (mCurrtPageTab1 > 1 && mTab1Adpater.getList() != null && mTab1Adpater.getList().size() > 0) {
                        mTab1Adpater.addList(mTab1List);
                    } else {
                        mTab1Adpater.setList(mTab1List);
                    }
                    mSr_change_car_tab1.onLoadComplete();
                } else {
                    mSr_change_car_tab1.onLoadComplete();
                }
            }

            @Override
            public void onFailure(BaseDataBean baseDataBean) {
                if (mCurrtPageTab1 > 1) mCurrtPageTab1--;
                mSr_change_car_tab1.onLoadComplete();
            }
        });
    }


    private void getStoreTab2Data() {
        //商家信息
        HashMap<String, String> map = new HashMap<>();
        // The details request sends the company id under the key id, not the separate id extra.
        map.put("id", mCompanyid);
        BaseDataPresenter presenter = new BaseDataPresenter(ChangeCarStoreActivity.this);
        presenter.loadData("http://app.carshop.example/v1/Store/get_detail", map, null, new IBaseDataListener() {
            @Override
            public void onError() {
                mSr_change_car_tab2.onLoadComplete();
            }

            @Override
            public void onSuccess(BaseDataBean baseDataBean) {
                mTab2Map = (Map<String, String>) baseDataBean.response;
                if (mTab2Map != null && mTab2Map.size() > 0) {
                    if (mTab2Adpater == null) {
                        mTab2Adpater = new ChangeCarTab2ListAdapter(ChangeCarStoreActivity.this);
                    }
                    //imglist 是以 ; 分隔的字符串, 拆分成 map 交给 adapter
                    if (mTab2Adpater.getMap() == null || mTab2Adpater.getMap().size() <= 0) {
                        // The image map is built only while the adapter has none, so later
                        // refreshes keep the first image set; keys are the split index as strings,
                        // so "a.jpg;b.jpg" becomes {"0":"a.jpg","1":"b.jpg"}.
                        String imgList = mTab2Map.get("imglist");
                        if (imgList != null && !TextUtils.isEmpty(imgList)) {
                            String[] strArray = imgList.split(";");
                            Map<String, String> adapterImMap = new HashMap<>();
                            for (int i = 0; i < strArray.length; i++) {
                                adapterImMap.put(i + "", strArray[i]);
                            }
                            mTab2Adpater.setMap(adapterImMap);
                        }
                    }
                    // Header rows and the store banner are both refreshed from the same mTab2Map
                    // before the loading state ends; with no data, only the loading state is
                    // ended.
                    initHeadViewData();
                    initStoreHead();
                    mSr_change_car_tab2.onLoadComplete();
                } else {
                    mSr_change_car_tab2.onLoadComplete();
                }
            }

            @Override
            public void onFailure(BaseDataBean baseDataBean) {
                mSr_change_car_tab2.onLoadComplete();
            }
        });
    }
}
