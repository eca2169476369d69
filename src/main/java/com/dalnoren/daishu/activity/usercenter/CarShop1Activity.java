/*
 * Shows a shop screen with a ListView of entries, each carrying an id, beside a two-column
 * staggered grid of items for the selected entry, loaded page by page through BaseDataPresenter.
 * On create the entry list is fetched, its first entry's id becomes mCarId and starts the first
 * grid load, and tapping another entry goes back to page 1 and reloads. Swipe-to-refresh and the
 * adapter's load-more share mCurrentPage, isMore and isLoading: isMore tells the response
 * callbacks whether to append or replace, isLoading keeps a second request from starting while one
 * runs, and the swipe is disabled during load-more. Tapping a grid item opens WebActivity with the
 * item's link and title.
 */
package com.dalnoren.daishu.activity.usercenter;

import android.content.Intent;
import android.os.Bundle;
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
import com.dalnoren.daishu.activity.carshop.DividerGridItemDecoration;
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

public class CarShop1Activity extends BaseActivity implements BaseQuickAdapter.RequestLoadMoreListener, SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {

    private static String CURR_SELECT_USERID = "";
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
     * Backing list of the grid, the list last handed to the adapter; on a first page with items
     * the field is switched to the response list and passed to setNewData in the same step.
     */
    public List<Map<String, String>> mRecyclerviewList;
    public ShopCarRecyclerAdpater mRecyclerAdpater;
    private String mTitle = "汽车商城";
    private TextView tv_title_topbar_fragment_car_control;
    private ImageView back_icon;
    private ImageView kefu_icon;


    /**
     * Entries of the side list, replaced wholesale by the entry-list response and indexed by click
     * position to read each entry's "id".
     */
    public List<Map<String, String>> mListviewList;
    public ShopCarListAdapter mListAdapter;
    public StaggeredGridLayoutManager mStaggeredGridLayoutManager;
    /**
     * 1-based page sent as "page": raised before a load-more request, lowered again if that
     * request fails, and reset to 1 on refresh or on tapping an entry.
     */
    public int mCurrentPage = 1;
    /**
     * Id sent as "id" with every grid request; set from the first entry when the entry list loads
     * and from the tapped entry afterwards.
     */
    public String mCarId;
    /**
     * True from the start of a grid request until whichever of its callbacks runs finishes;
     * onRefresh and onLoadMoreRequested check it before starting a request.
     */
    public boolean isLoading;
    /**
     * Set only by onLoadMoreRequested; tells the callbacks that the response is a next page to
     * append, and each callback path that sees it clears it.
     */
    public boolean isMore;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.carshop_layout);
        // Binding must come before initView, which uses the bound fields at once.
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        mTvTitleTopbarFragmentCarControl.setText(mTitle);
        tv_title_topbar_fragment_car_control = (TextView) findViewById(R.id.tv_title_topbar_fragment_car_control);
        tv_title_topbar_fragment_car_control.setText(mTitle);
        // The back and service icons are looked up directly and routed to onClick.
        back_icon = (ImageView) findViewById(R.id.back);
        kefu_icon = (ImageView) findViewById(R.id.kefu);
        back_icon.setOnClickListener(this);
        kefu_icon.setOnClickListener(this);
        initSwLayout();
        initListview();
        initRecyclerview();

    }


    private void initRecyclerview() {
        mRecyclerviewList = new ArrayList<>();

        // The adapter holds mRecyclerviewList; setOnLoadMoreListener makes it call
        // onLoadMoreRequested when the user scrolls to the end of this RecyclerView.
        mRecyclerAdpater = new ShopCarRecyclerAdpater(R.layout.recyclerview_item_shop_car_activity, mRecyclerviewList, 2);
        mRecyclerAdpater.setContext(this);
        mRecyclerAdpater.setShareRootView(mLl_root_shop_car_activity);
        mRecyclerAdpater.setOnLoadMoreListener(this, mRecyclerViewShopCarActivity);
        // Declares that item ids stay the same across data changes, so the RecyclerView can match
        // old and new items.
        mRecyclerAdpater.setHasStableIds(true);
        // 瀑布流
        mStaggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        // GAP_HANDLING_NONE stops the manager from moving items between columns on its own; the
        // scroll listener below reassigns spans instead.
        mStaggeredGridLayoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);

        mRecyclerViewShopCarActivity.setLayoutManager(mStaggeredGridLayoutManager);
        mRecyclerViewShopCarActivity.addItemDecoration(new DividerGridItemDecoration(this));
        // A zero change duration makes item updates swap content without the change animation.
        mRecyclerViewShopCarActivity.getItemAnimator().setChangeDuration(0);

        mRecyclerViewShopCarActivity.setAdapter(mRecyclerAdpater);
        mRecyclerViewShopCarActivity.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // 解决瀑布流item闪烁的问题
                mStaggeredGridLayoutManager.invalidateSpanAssignments();
            }
        });
        mRecyclerAdpater.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                Intent intent = new Intent(CarShop1Activity.this, WebActivity.class);
                // The position indexes mRecyclerviewList, the list last handed to the adapter, so
                // it matches the tapped item.
                String linkUrl = mRecyclerviewList.get(position).get("linkurl");
                String itemTitle = mRecyclerviewList.get(position).get("title");
                // The item's linkurl is appended to a fixed site base to form the page URL.
                intent.putExtra("url", "http://app.carshop.example/" + linkUrl);
                intent.putExtra("title", itemTitle);
                startActivity(intent);

            }
        });

    }

    /**
     * Requests one page for carId at mCurrentPage and, on response, either appends (isMore) or
     * replaces the grid. Example: after page 1, a load-more raises mCurrentPage to 2; an empty
     * page 2 ends paging, and a failed one puts it back to 1.
     */
    private void loadRecyclerCarDetailData(String carId) {
        isLoading = true;
        HashMap<String, String> jsonMap = new HashMap<>();
        jsonMap.put("page", "" + mCurrentPage);
        jsonMap.put("id", carId);
        new BaseDataPresenter(CarShop1Activity.this).loadData("http://app.carshop.example/v1/Car/car_list", jsonMap, null, new IBaseDataListener() {
            @Override
            public void onSuccess(BaseDataBean result) {
                // The response is cast straight to a list of string maps; each map is one grid
                // item, read elsewhere through keys such as linkurl and title.
                List<Map<String, String>> list = (ArrayList<Map<String, String>>) result.response;
                if (list != null) {
                    if (list.size() > 0) {
                        // Next page with items: append it, finish this load-more and give the
                        // swipe back.
                        if (isMore) {
                            mRecyclerAdpater.addData(list);
                            mSrLayoutShopCarActivity.setEnabled(true);
                            mRecyclerAdpater.loadMoreComplete();
                            isMore = false;
                        } else {
                            // First page: the old list is cleared, the field is switched to the
                            // new list and handed to the adapter, and load-more, which onRefresh
                            // turned off, is turned back on.
                            if (mRecyclerviewList != null)
                                mRecyclerviewList.clear();
                            mRecyclerAdpater.setEnableLoadMore(true);
                            mRecyclerviewList = list;
                            mRecyclerAdpater.setNewData(mRecyclerviewList);
                        }
                    } else {
                        // Empty next page: loadMoreEnd marks the list as complete, so no further
                        // pages are asked for.
                        if (isMore) {
                            mRecyclerAdpater.loadMoreEnd();
                            mSrLayoutShopCarActivity.setEnabled(true);
                            isMore = false;
                        } else {
                            // Empty first page: clears the grid in place and shows a notice,
                            // keeping the same list object in the adapter.
                            if (mRecyclerviewList != null)
                                mRecyclerviewList.clear();
                            Global.showToast("暂无商品信息", CarShop1Activity.this);
                            mRecyclerAdpater.setEnableLoadMore(true);
                            mRecyclerAdpater.setNewData(mRecyclerviewList);
                        }


                    }
                } else if (isMore) {
                    // A null list during load-more ends paging like an empty page. On refresh it
                    // changes no list and no adapter state.
                    mRecyclerAdpater.loadMoreEnd();
                    mSrLayoutShopCarActivity.setEnabled(true);
                    isMore = false;
                }
                // The spinner is stopped only while the swipe is enabled; after a load-more it has
                // just been re-enabled above.
                isLoading = false;
                if (mSrLayoutShopCarActivity.isEnabled())
                    mSrLayoutShopCarActivity.setRefreshing(false);

            }

            @Override
            public void onFailure(BaseDataBean result) {
                // The failure and error paths restore the same state as success: load-more is
                // re-enabled after a refresh, and the swipe is re-enabled after load-more, whose
                // page is given back so that the next load-more asks for it again.
                if (isMore) {
                    mRecyclerAdpater.loadMoreFail();
                    mSrLayoutShopCarActivity.setEnabled(true);
                    isMore = false;
                    mCurrentPage--;
                } else {
                    mRecyclerAdpater.setEnableLoadMore(true);
                }
                if (mSrLayoutShopCarActivity.isEnabled())
                    mSrLayoutShopCarActivity.setRefreshing(false);
                // Failure also shows the server's message; onError below restores the same state
                // without one.
                Global.showToast(result.msg, CarShop1Activity.this);
                isLoading = false;
            }

            @Override
            public void onError() {
                if (isMore) {
                    mRecyclerAdpater.loadMoreFail();
                    mSrLayoutShopCarActivity.setEnabled(true);
                    isMore = false;
                    mCurrentPage--;
                } else {
                    mRecyclerAdpater.setEnableLoadMore(true);
                }
                if (mSrLayoutShopCarActivity.isEnabled())
                    mSrLayoutShopCarActivity.setRefreshing(false);
                isLoading = false;
            }
        });
    }


    /**
     * Colours the refresh spinner and makes onRefresh the swipe handler.
     */
    private void initSwLayout() {
        mSrLayoutShopCarActivity.setColorSchemeResources(R.color.swiperefresh_color1, R.color.swiperefresh_color2, R.color.swiperefresh_color3, R.color.swiperefresh_color4);
        mSrLayoutShopCarActivity.setOnRefreshListener(this);

    }


    private void initListview() {
        mListviewList = new ArrayList<>();
        mListAdapter = new ShopCarListAdapter(this);
        // Entry 0 is marked selected from the start, matching the first entry that the entry-list
        // request loads by default.
        mListAdapter.setDefSelect(0);
        mLvTabShopCarActivity.setAdapter(mListAdapter);
        mLvTabShopCarActivity.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping an entry selects it, returns to page 1 and reloads the grid for that
                // entry's id, showing the spinner meanwhile.
                mLvTabShopCarActivity.setItemChecked(position, true);
                if (mListviewList != null) {
                    mListAdapter.setSelectedItem(position);
                    mCarId = mListviewList.get(position).get("id");
                    mSrLayoutShopCarActivity.setEnabled(true);
                    mSrLayoutShopCarActivity.setRefreshing(true);
                    mCurrentPage = 1;
                    loadRecyclerCarDetailData(mCarId);
                    // notifyDataSetInvalidated redraws every row so the highlight follows the new
                    // selection.
                    mListAdapter.notifyDataSetInvalidated();
                }
            }
        });
        mLvTabShopCarActivity.setItemChecked(0, true);
        loadLvCarPinpaiData();
    }

    /**
     * Fetches the entry list with no parameters; on success it fills the adapter and loads the
     * grid for the first entry.
     */
    private void loadLvCarPinpaiData() {
        HashMap<String, String> jsonMap = new HashMap<>();
        new BaseDataPresenter(CarShop1Activity.this).loadData("http://app.carshop.example/v1/Car/get_cartype_list", jsonMap, null, new IBaseDataListener() {//车品牌接口
            @Override
            public void onSuccess(BaseDataBean result) {
                // The field is replaced even when the response is null or empty.
                mListviewList = (ArrayList<Map<String, String>>) result.response;
                if (mListviewList != null && mListviewList.size() > 0) {
                    mListAdapter.setList(mListviewList);
                    mCarId = mListviewList.get(0).get("id");
                    mSrLayoutShopCarActivity.setEnabled(true);
                    mSrLayoutShopCarActivity.setRefreshing(true);
                    loadRecyclerCarDetailData(mCarId);
                } else {
                    Global.showToast("暂无数据", CarShop1Activity.this);
                }
            }

            @Override
            public void onFailure(BaseDataBean result) {
                Global.showToast(result.msg, CarShop1Activity.this);
            }

            @Override
            public void onError() {

            }
        });

    }

    /**
     * Swipe handler: returns to page 1 and turns load-more off so no append starts during the
     * refresh; the response callbacks turn it back on.
     */
    @Override
    public void onRefresh() {
        //加载RecyclerView数据
        isMore = false;
        mCurrentPage = 1;
        mRecyclerAdpater.setEnableLoadMore(false);
        if (!isLoading)
            loadRecyclerCarDetailData(mCarId);
    }

    @Override
    public void onLoadMoreRequested() {
        // While another request runs nothing changes and no page is asked for.
        if (isLoading)
            return;
        // The swipe is disabled before the request so a refresh cannot start mid-append; each
        // isMore path in the callbacks re-enables it.
        mSrLayoutShopCarActivity.setEnabled(false);
        isMore = true;
        // The page goes up before the request, for example from 1 to 2.
        mCurrentPage++;
        if (!isLoading)
            loadRecyclerCarDetailData(mCarId);

    }


    /**
     * Bound click on the top-bar return icon; closes the screen like the back icon does.
     */
    @OnClick(R.id.iv_return_topbar_fragment_car_control)
    public void onViewClicked() {
        finish();
    }

    /**
     * Called when a view has been clicked.
     *
     * @param v The view that was clicked.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.kefu:
                // Opens a chat through RongUtils with the display name and id given here.
                RongUtils utils = new RongUtils(CarShop1Activity.this);
                utils.startConversation("商城客服", "544");
                break;

        }
    }

}
