/*
 * Shows a shop screen with a category list beside a two-column staggered product grid that is
 * filled page by page from a remote service. onCreate binds the views and then sets up the
 * swipe-refresh layout, the category list and the grid. The category request then selects the
 * first category and asks for its first product page. Selecting a category, pulling to refresh and
 * scrolling to the grid's end all lead to loadRecyclerCarDetailData, which reads the shared fields
 * mCarId and mCurrentPage. It uses isMore to tell an appended page from a replacement, and
 * isLoading to skip overlapping requests; tapping a product opens a web page for its link.
 */
package com.dalnoren.daishu.activity.carshop;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dalnoren.daishu.R;
import com.dalnoren.daishu.activity.BaseActivity;
import com.dalnoren.daishu.activity.WebActivity;
import com.dalnoren.daishu.adapter.shopcar.ShopCarListAdapter;
import com.dalnoren.daishu.adapter.shopcar.ShopCarRecyclerAdpater;
import com.dalnoren.daishu.bean.BaseDataBean;
import com.dalnoren.daishu.data.Global;
import com.dalnoren.daishu.listener.IBaseDataListener;
import com.dalnoren.daishu.net.utils.RongUtils;
import com.dalnoren.daishu.presenter.BaseDataPresenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShopCarActivity extends BaseActivity implements BaseQuickAdapter.RequestLoadMoreListener, SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {

    /**
     * Filled in by ButterKnife.bind in onCreate, so none of these fields may be used before that
     * call; the binding's unbind sets them back to null.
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
    @BindView(R.id.lv_tab_shop_car_activity)
    ListView mLvTabShopCarActivity;
    @BindView(R.id.recycler_view_shop_car_activity)
    RecyclerView mRecyclerViewShopCarActivity;
    @BindView(R.id.sr_layout_shop_car_activity)
    SwipeRefreshLayout mSrLayoutShopCarActivity;
    @BindView(R.id.ll_root_shop_car_activity)
    LinearLayout mLl_root_shop_car_activity;

    /**
     * Looked up directly with findViewById in initView rather than bound, and routed to onClick.
     */
    private ImageView kefu_icon, back_icon;
    //搜索框

    private TextView txt_search;

    /**
     * mListviewList holds the category rows; the "id" of the row the user selects becomes mCarId.
     */
    public ShopCarListAdapter mListAdapter;
    public List<Map<String, String>> mListviewList;
    public StaggeredGridLayoutManager mStaggeredGridLayoutManager;
    /**
     * Product rows shown in the grid. Item clicks index this list by adapter position, so it is
     * reassigned to whichever list is handed to setNewData.
     */
    public List<Map<String, String>> mRecyclerviewList;
    public ShopCarRecyclerAdpater mRecyclerAdpater;

    /**
     * Category id of the current selection, sent as "id" with every product request.
     */
    public String mCarId;
    /**
     * True while the pending product request is a load-more page to append; false means the
     * response replaces the grid's contents.
     */
    public boolean isMore;
    /**
     * Set at the start of each product request and cleared in every callback; onRefresh and
     * onLoadMoreRequested return early while it is set.
     */
    public boolean isLoading;
    private String mTitle = "硬件商城";
    /**
     * 当前选择的用户id
     */
    private static String CURR_SELECT_USERID = "";
    /**
     * Page number of the last requested product page, starting at 1; it is reset to 1 on refresh
     * or category change and incremented on load-more.
     */
    public int mCurrentPage = 1;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_shop_car);
        ButterKnife.bind(this);

        initView();
    }

    private void initView() {

        back_icon = (ImageView) findViewById(R.id.back);
        kefu_icon = (ImageView) findViewById(R.id.kefu);
        back_icon.setOnClickListener(this);
        kefu_icon.setOnClickListener(this);

        // Order matters: initListview sends the category request, whose success path uses
        // mRecyclerAdpater, and initRecyclerview creates that adapter afterwards.
        initSwLayout();
        initListview();
        initRecyclerview();
    }

    private void initRecyclerview() {
        mRecyclerviewList = new ArrayList<>();
        //商品数据
        mRecyclerAdpater = new ShopCarRecyclerAdpater(R.layout.recyclerview_item_shop_car_activity, mRecyclerviewList, 1);
        mRecyclerAdpater.setContext(this);
        mRecyclerAdpater.setShareRootView(mLl_root_shop_car_activity);
        // Registers this activity as the load-more listener, so onLoadMoreRequested runs when the
        // grid is scrolled to its end.
        mRecyclerAdpater.setOnLoadMoreListener(this, mRecyclerViewShopCarActivity);
        mRecyclerAdpater.setHasStableIds(true);
        //两列瀑布流布局
        mStaggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        // With gap handling turned off, span assignments are recomputed by hand in the scroll
        // listener below.
        mStaggeredGridLayoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        mRecyclerViewShopCarActivity.setLayoutManager(mStaggeredGridLayoutManager);
        mRecyclerViewShopCarActivity.addItemDecoration(new DividerGridItemDecoration(this));
        mRecyclerViewShopCarActivity.getItemAnimator().setChangeDuration(0);
        mRecyclerViewShopCarActivity.setAdapter(mRecyclerAdpater);

        mRecyclerViewShopCarActivity.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Recomputes which column each item occupies after every scroll state change,
                // because the layout manager no longer does this itself.
                mStaggeredGridLayoutManager.invalidateSpanAssignments();
            }
        });
//搜索商品
        txt_search = (TextView) findViewById(R.id.txt_search);
        txt_search.setOnClickListener(this);
        //商品点击事件
        mRecyclerAdpater.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(ShopCarActivity.this, WebActivity.class);
                // The tapped row's "linkurl" is appended to a fixed base address; both it and
                // "title" are passed to WebActivity as the "url" and "title" extras.
                String linkUrl = mRecyclerviewList.get(position).get("linkurl");
                String title = mRecyclerviewList.get(position).get("title");
                intent.putExtra("url", "http://app.shop.example/" + linkUrl);
                intent.putExtra("title", title);
                startActivity(intent);
            }
        });


    }

    //加载商品详情
    private void loadRecyclerCarDetailData(String car_id) {
        HashMap<String, String> map;
        // Setting the flag before the request makes refresh and load-more triggers ignore
        // themselves until a callback clears it.
        isLoading = true;
        map = new HashMap<>();
        // Sends the current mCurrentPage, for example "2" after one load-more, together with the
        // given category id.
        map.put("page", mCurrentPage + "");
        map.put("id", car_id);

        //加载数据
        BaseDataPresenter presenter = new BaseDataPresenter(this);

        presenter.loadData("http://app.shop.example/v1/goods/index", map, null, new IBaseDataListener() {
            @Override
            public void onSuccess(BaseDataBean baseDataBean) {
                // A null response skips every branch below, leaving the grid unchanged, but
                // isLoading and the spinner are still reset.
                ArrayList<Map<String, String>> listData = (ArrayList<Map<String, String>>) baseDataBean.response;
                if (listData != null) {
                    if (listData.size() > 0) {
                        // Load-more path: append the page, re-enable swipe refresh
                        // (onLoadMoreRequested disabled it) and finish the footer. Example: page 1
                        // shows its items, scrolling to the end sets page 2 and isMore, and a
                        // non-empty page 2 is appended here.
                        if (isMore) {
                            mRecyclerAdpater.addData(listData);
                            mSrLayoutShopCarActivity.setEnabled(true);
                            mRecyclerAdpater.loadMoreComplete();
                            isMore = false;
                        } else {
                            // Refresh or category path: the old list is emptied and replaced by
                            // the response, and load-more is turned back on because onRefresh
                            // turned it off.
                            if (mRecyclerviewList != null) {
                                mRecyclerviewList.clear();
                            }
                            mRecyclerAdpater.setEnableLoadMore(true);
                            mRecyclerviewList = listData;
                            mRecyclerAdpater.setNewData(mRecyclerviewList);
                        }


                    } else {
                        // An empty load-more page means there are no further pages, so loadMoreEnd
                        // shows the end state of the footer.
                        if (isMore) {

                            mRecyclerAdpater.loadMoreEnd();
                            mSrLayoutShopCarActivity.setEnabled(true);
                            isMore = false;
                        } else {
                            // An empty first page empties the grid and shows a toast saying there
                            // are no products.
                            if (mRecyclerviewList != null) {
                                mRecyclerviewList.clear();
                            }
                            Global.showToast("暂无商品信息", ShopCarActivity.this);
                            mRecyclerAdpater.setEnableLoadMore(true);
                            mRecyclerAdpater.setNewData(mRecyclerviewList);
                        }

                    }

                }

                isLoading = false;
                // The spinner is stopped only when swipe refresh is enabled. After a load-more,
                // the branches above have already re-enabled it.
                if (mSrLayoutShopCarActivity.isEnabled()) {
                    mSrLayoutShopCarActivity.setRefreshing(false);
                }

            }

            @Override
            public void onFailure(BaseDataBean baseDataBean) {
                // Failure and error undo the load-more state in the same way. The refresh path
                // only turns load-more back on, leaving the current grid in place.
                if (isMore) {
                    mRecyclerAdpater.loadMoreFail();
                    mSrLayoutShopCarActivity.setEnabled(true);
                    isMore = false;
                } else {
                    mRecyclerAdpater.setEnableLoadMore(true);
                }

                if (mSrLayoutShopCarActivity.isEnabled()) {
                    mSrLayoutShopCarActivity.setRefreshing(false);
                }

                Global.showToast(baseDataBean.msg, ShopCarActivity.this);
                isLoading = false;
            }

            @Override
            public void onError() {
                if (isMore) {
                    mRecyclerAdpater.loadMoreFail();
                    mSrLayoutShopCarActivity.setEnabled(true);
                    isMore = false;
                } else {
                    mRecyclerAdpater.setEnableLoadMore(true);
                }

                if (mSrLayoutShopCarActivity.isEnabled()) {
                    mSrLayoutShopCarActivity.setRefreshing(false);
                }
                isLoading = false;
            }

        });
    }

    private void initSwLayout() {
        mSrLayoutShopCarActivity.setColorSchemeResources(R.color.swiperefresh_color1,
                R.color.swiperefresh_color2, R.color.swiperefresh_color3, R.color.swiperefresh_color4);
        mSrLayoutShopCarActivity.setOnRefreshListener(this);
    }

    private void initListview() {
        mListviewList = new ArrayList<>();
        mListAdapter = new ShopCarListAdapter(this);
        // Pre-selects the first row to match loadLvCarPinpaiData, which loads products for the
        // first category.
        mListAdapter.setDefSelect(0);
        mLvTabShopCarActivity.setAdapter(mListAdapter);

        mLvTabShopCarActivity.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mLvTabShopCarActivity.setItemChecked(position, true);

                // On a tap, the row is marked selected and its id is taken. The spinner is shown
                // and the page is reset to 1 before products are requested.
                if (mListviewList != null) {

                    mListAdapter.setSelectedItem(position);
                    mCarId = mListviewList.get(position).get("id");


                    mSrLayoutShopCarActivity.setEnabled(true);
                    mSrLayoutShopCarActivity.setRefreshing(true);

                    //加载商品数据
                    mCurrentPage = 1;
                    loadRecyclerCarDetailData(mCarId);


                    // Redraws the list so the selection highlight moves to the tapped row.
                    mListAdapter.notifyDataSetInvalidated();

                }

            }
        });

        mLvTabShopCarActivity.setItemChecked(0, true);


        loadLvCarPinpaiData();
    }


    //加载商品分类
    private void loadLvCarPinpaiData() {
        HashMap<String, String> map;
        map = new HashMap<>();
        //创建一个Presenter
        BaseDataPresenter presenter = new BaseDataPresenter(this);
        presenter.loadData("http://app.shop.example/v1/goods/get_goods_cates", map, null, new IBaseDataListener() {
            @Override
            public void onSuccess(BaseDataBean baseDataBean) {
                // The response replaces the category list; a null or empty result only shows a
                // toast, and the grid stays empty.
                mListviewList = (ArrayList<Map<String, String>>) baseDataBean.response;

                if (mListviewList != null && mListviewList.size() > 0) {
                    mListAdapter.setList(mListviewList);
                    // Auto-selects the first category and starts its first product page with the
                    // refresh spinner showing.
                    mCarId = mListviewList.get(0).get("id");

                    mSrLayoutShopCarActivity.setEnabled(true);
                    mSrLayoutShopCarActivity.setRefreshing(true);
                    loadRecyclerCarDetailData(mCarId);


                } else {

                    Global.showToast("暂无数据", ShopCarActivity.this);
                }
            }

            @Override
            public void onFailure(BaseDataBean baseDataBean) {
                Global.showToast(baseDataBean.msg, ShopCarActivity.this);
            }

            // Errors are ignored here, leaving both the list and the grid empty.
            @Override
            public void onError() {

            }
        });
    }

    @Override
    public void onRefresh() {
        // Resets to page 1 and disables load-more while a replacement page loads. If a request is
        // already running, no new request is sent.
        isMore = false;
        mCurrentPage = 1;
        mRecyclerAdpater.setEnableLoadMore(false);
        if (isLoading) return;
        loadRecyclerCarDetailData(mCarId);
    }

    @Override
    public void onLoadMoreRequested() {
        // Swipe refresh is disabled so a refresh cannot start while the next page is loading. The
        // page number is incremented before the isLoading check.
        mSrLayoutShopCarActivity.setEnabled(false);
        isMore = true;
        mCurrentPage++;
        if (isLoading) return;
        loadRecyclerCarDetailData(mCarId);
    }


    /**
     * Bound by ButterKnife to the top-bar return icon.
     */
    @OnClick(R.id.iv_return_topbar_fragment_car_control)
    public void onViewClicked() {
        finish();
    }

    @Override
    public void onClick(View v) {
        // back and kefu are registered in initView, and txt_search in initRecyclerview.
        switch (v.getId()) {

            case R.id.back:
                finish();
                break;

            case R.id.kefu:
                // Starts a conversation through RongUtils, using a fixed display name and id.
                RongUtils rongUtils = new RongUtils(ShopCarActivity.this);
                rongUtils.startConversation("袋鼠好车客服", "544");
                break;
            case R.id.txt_search:
                // The search box opens ShopListActivity.
                startActivity(new Intent(ShopCarActivity.this,ShopListActivity.class));
                break;
        }

    }
}
