/*
 * Searches goods by the keyword typed in the search box and shows the results in a two-column
 * staggered grid. A search tap, a pull-to-refresh and an upward load-more all go through
 * requestData, which sends the keyword and mCurrentPage to the goods search endpoint. The
 * callbacks use the shared isMore flag to choose between replacing the grid (first page) and
 * appending (next page), and isLoading to keep load-more from starting while a request runs.
 * Refresh and load-more each switch the other off while they run, and every outcome switches it
 * back on. Tapping an item opens WebActivity with that item's link and title.
 */
package com.dalnoren.daishu.activity.carshop;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dalnoren.daishu.R;
import com.dalnoren.daishu.activity.BaseActivity;
import com.dalnoren.daishu.activity.WebActivity;
import com.dalnoren.daishu.adapter.shopcar.ShopCarListRecyclerAdpater;
import com.dalnoren.daishu.bean.BaseDataBean;
import com.dalnoren.daishu.data.Global;
import com.dalnoren.daishu.listener.IBaseDataListener;
import com.dalnoren.daishu.presenter.BaseDataPresenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as its own click, pull-to-refresh and load-more listener, so onClick, onRefresh and
 * onLoadMoreRequested below are the only ways a request starts.
 */
public class ShopListActivity extends BaseActivity implements View.OnClickListener,SwipeRefreshLayout.OnRefreshListener,BaseQuickAdapter.RequestLoadMoreListener {

    private ImageView   back;
    private EditText    edig_search;
    private ImageView   img_cancle;
    private TextView    txt_search;
    private SwipeRefreshLayout mSrLayoutShopCarActivity;
    private RecyclerView mRecyclerViewShopCarActivity;
    LinearLayout mLl_root_shop_car_activity;//最上层根布局
    public StaggeredGridLayoutManager mStaggeredGridLayoutManager;//交错布局
    public ShopCarListRecyclerAdpater mRecyclerAdpater;//设置适配器
    /**
     * Holds the rows the grid shows. A first-page success points it at the response list and hands
     * it to setNewData, and the item click handler reads rows from it by adapter position.
     */
    public List<Map<String,String>> mRecyclerviewList;
    /**
     * True from onLoadMoreRequested until that request's callback, or the blank-keyword branch,
     * clears it; while true, results are appended instead of replacing the grid.
     */
    public boolean isMore;
    /**
     * Set at the start of requestData and cleared in every callback and in the blank-keyword
     * branch; onLoadMoreRequested does nothing while it is true.
     */
    public boolean isLoading;
    /**
     * 1-based page number sent as "page". Search and refresh reset it to 1, each load-more
     * raises it by one, and a load-more that fails or sends nothing lowers it again.
     */
    private int mCurrentPage = 1;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_shoplist);
        initView();

    }

    private void initView() {
        back   = ((ImageView) findViewById(R.id.back));
        back.setOnClickListener(this);
        edig_search = ((EditText) findViewById(R.id.edig_search));
        img_cancle = ((ImageView) findViewById(R.id.img_cancle));
        img_cancle.setOnClickListener(this);
        txt_search = ((TextView) findViewById(R.id.txt_search));
        txt_search.setOnClickListener(this);
        mRecyclerViewShopCarActivity = ((RecyclerView) findViewById(R.id.recycler_view_shop_car_activity));
        mSrLayoutShopCarActivity = ((SwipeRefreshLayout) findViewById(R.id.sr_layout_shop_car_activity));
        mLl_root_shop_car_activity = ((LinearLayout) findViewById(R.id.ll_root_shop_car_activity));

        mSrLayoutShopCarActivity.setColorSchemeResources(R.color.swiperefresh_color1, R.color.swiperefresh_color2,
                R.color.swiperefresh_color3, R.color.swiperefresh_color4);
        mSrLayoutShopCarActivity.setOnRefreshListener(this);

        // Starts empty, so the grid shows nothing until the first search succeeds.
        mRecyclerviewList = new ArrayList();
        //设置适配器
        mRecyclerAdpater = new ShopCarListRecyclerAdpater(R.layout.recyclerview_item_list_shop_car_activity, mRecyclerviewList, 1);
        mRecyclerAdpater.setContext(this);
        mRecyclerAdpater.setShareRootView(mLl_root_shop_car_activity);//设置设置弹出条目弹出框的背景View
        mRecyclerAdpater.setOnLoadMoreListener(this, mRecyclerViewShopCarActivity);//设置上来加载接口：
        mRecyclerAdpater.setHasStableIds(true);

        //设置布局管理器
        mStaggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        // With gap handling off, the manager does not move items between columns by itself, so the
        // scroll listener below recomputes the column assignment on each scroll state change.
        mStaggeredGridLayoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        mRecyclerViewShopCarActivity.setLayoutManager(mStaggeredGridLayoutManager);
        mRecyclerViewShopCarActivity.addItemDecoration(new DividerGridItemDecoration(this));//设置分割线
        RecyclerView.ItemAnimator itemAnimator = mRecyclerViewShopCarActivity.getItemAnimator();
        itemAnimator.setChangeDuration(0);//设置条目动画时间为0
        mRecyclerViewShopCarActivity.setAdapter(mRecyclerAdpater);//设置适配器

        mRecyclerViewShopCarActivity.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                mStaggeredGridLayoutManager.invalidateSpanAssignments();//重新计算各条目所在列
            }
        });

        // 设置适配器点击事件
        mRecyclerAdpater.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(ShopListActivity.this, WebActivity.class);
                String linkUrl = mRecyclerviewList.get(position).get("linkurl");
                String title = mRecyclerviewList.get(position).get("title");
                intent.putExtra("url", "http://app.shop.example/" + linkUrl);
                intent.putExtra("title", title);
                startActivity(intent);
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back:
                finish();
                break;
            case R.id.img_cancle:
                edig_search.setText("");
                edig_search.setHint("请输入您需要的商品");
                break;
            case R.id.txt_search:
                // A search from the button always starts over at page 1.
                mCurrentPage = 1;
                requestData();
                break;
        }
    }


    /**
     * 根据搜索商品名字搜索出商品并显示
     */
    private void requestData() {
        // Set before the keyword check; the blank-keyword branch clears it again straight away.
        isLoading = true;
        String name = edig_search.getText().toString();
        // A blank keyword sends no request. The else branch ends a pending load-more as failed, stops
        // any refresh spinner and asks for input.
        if (!TextUtils.isEmpty(name) && !name.equals("")) {
            HashMap<String,String> map = new HashMap<String,String>();
            map.put("page", String.valueOf(mCurrentPage));
            map.put("keywords", name);
            new BaseDataPresenter(this)
                    .loadData("http://app.shop.example/v1/goods/goods_search", map, null, new IBaseDataListener() {
                        @Override
                        public void onSuccess(BaseDataBean result) {
                            // The response is used as a list of string maps; a null response falls
                            // through to the else-if below.
                            ArrayList<Map<String, String>> list = (ArrayList<Map<String, String>>) result.response;
                            if (list != null) {
                                if (list.size() > 0) {
                                    // Example: a search loads page 1 into the grid; a load-more
                                    // raises mCurrentPage to 2, and a non-empty page 2 is appended
                                    // here and its footer marked complete.
                                    if (isMore){
                                        //本条为加载更多数据
                                        mRecyclerAdpater.addData(list);
                                        mSrLayoutShopCarActivity.setEnabled(true);
                                        mRecyclerAdpater.loadMoreComplete();
                                        isMore = false;
                                    } else {
                                        //本条不是更多数据
                                        if (mRecyclerviewList != null) {
                                            // The old rows are cleared before the reference moves
                                            // to the new list, and load-more is switched back on
                                            // after the refresh that turned it off.
                                            mRecyclerviewList.clear();
                                        }
                                        mRecyclerAdpater.setEnableLoadMore(true);
                                        mRecyclerviewList = list;
                                        mRecyclerAdpater.setNewData(mRecyclerviewList);
                                    }
                                } else {
                                    //没有更多数据了:
                                    if (isMore){
                                        //本条为加载更多数据
                                        mRecyclerAdpater.loadMoreEnd();
                                        mSrLayoutShopCarActivity.setEnabled(true);
                                        isMore = false;
                                    } else {
                                        //本条不是更多数据
                                        if (mRecyclerviewList != null) {
                                            mRecyclerviewList.clear();
                                        }
                                        Global.showToast("暂无商品信息", ShopListActivity.this);
                                        mRecyclerAdpater.setEnableLoadMore(true);
                                        mRecyclerAdpater.setNewData(mRecyclerviewList);
                                    }
                                }
                            } else if (isMore) {
                                //没有返回数据：加载更多到此为止
                                mRecyclerAdpater.loadMoreEnd();
                                mSrLayoutShopCarActivity.setEnabled(true);
                                isMore = false;
                            }
                            isLoading = false;//无论有没有更多刷新状态都设置为正常
                            // The layout is disabled only by onLoadMoreRequested, and every
                            // load-more branch above enables it again first, so the spinner is
                            // stopped after both refreshes and page loads.
                            if (mSrLayoutShopCarActivity.isEnabled()) {
                                mSrLayoutShopCarActivity.setRefreshing(false);//设置下拉刷新结束
                            }
                        }

                        @Override
                        public void onFailure(BaseDataBean result) {
                            // Failed load-more: loadMoreFail leaves a footer the user can tap to
                            // retry that page, and pull-to-refresh is enabled again.
                            if (isMore) {
                                //本条为加载更多数据
                                mRecyclerAdpater.loadMoreFail();
                                mSrLayoutShopCarActivity.setEnabled(true);
                                isMore = false;
                                // Undoes the increment from onLoadMoreRequested, so a retry asks
                                // for the same page.
                                mCurrentPage--;
                            } else {
                                // For a search or refresh, switches load-more back on after
                                // onRefresh turned it off.
                                mRecyclerAdpater.setEnableLoadMore(true);
                            }
                            if (mSrLayoutShopCarActivity.isEnabled()) {
                                mSrLayoutShopCarActivity.setRefreshing(false);//设置下拉刷新结束
                            }
                            // Shows the server's message from the failed result.
                            Global.showToast(result.msg, ShopListActivity.this);
                            isLoading = false;//无论有没有更多刷新状态都设置为正常

                        }

                        @Override
                        public void onError() {
                            // Handled like onFailure, but without a message to the user.
                            if (isMore) {
                                //本条为加载更多数据
                                mRecyclerAdpater.loadMoreFail();
                                mSrLayoutShopCarActivity.setEnabled(true);
                                isMore = false;
                                mCurrentPage--;
                            } else {
                                mRecyclerAdpater.setEnableLoadMore(true);
                            }
                            if (mSrLayoutShopCarActivity.isEnabled()) {
                                mSrLayoutShopCarActivity.setRefreshing(false);//设置下拉刷新结束
                            }
                            isLoading = false;//无论有没有更多刷新状态都设置为正常
                        }
                    });
        } else {
            // With no keyword no callback will run, so loading state, the load-more footer, the
            // page counter and the spinner are all reset here.
            isLoading = false;
            if (isMore) {
                mRecyclerAdpater.loadMoreFail();
                mSrLayoutShopCarActivity.setEnabled(true);
                isMore = false;
                mCurrentPage--;
            }
            // Called without checking, because a pull-to-refresh may have started the spinner.
            mSrLayoutShopCarActivity.setRefreshing(false);//没有关键字时结束下拉刷新
            Global.showToast("请输入您需要的商品", this);
        }
    }

    @Override
    public void onRefresh() {
        // Clearing isMore makes the callbacks replace the grid with page 1 rather than append to
        // it.
        isMore = false;
        mCurrentPage =1;
        mRecyclerAdpater.setEnableLoadMore(false);//防止上下拉刷新冲突
        requestData();
    }

    /**
     * 上拉加载下一页数据
     */
    @Override
    public void onLoadMoreRequested() {
        // While a search runs nothing changes and no page is asked for.
        if (isLoading)
            return;
        mSrLayoutShopCarActivity.setEnabled(false);//防止上下拉刷新冲突
        isMore = true;
        mCurrentPage++;//加载更多则请求下一页数据
        // Logs the page number being requested at error level under the tag "TAG".
        Log.e("TAG", mCurrentPage + "执行");
        requestData();
    }
}
