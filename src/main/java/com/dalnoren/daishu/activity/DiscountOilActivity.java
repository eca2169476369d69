/*
 * Shows a paged list of discount fuel stations near a given point. onCreate reads the point and
 * city from the Intent, binds the list to OilStoreAdapter, and hands paging to SuperRefreshLayout,
 * whose refresh and load-more callbacks set currPage and call requestOil. requestOil sends the
 * coordinates and page through BaseDataPresenter. On reply it replaces or appends rows, moves
 * currPage back when a page brings nothing, and updates the no-data label.
 */
package com.dalnoren.daishu.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dalnoren.daishu.R;
import com.dalnoren.daishu.adapter.OilStoreAdapter;
import com.dalnoren.daishu.bean.BaseDataBean;
import com.dalnoren.daishu.data.Global;
import com.dalnoren.daishu.listener.IBaseDataListener;
import com.dalnoren.daishu.presenter.BaseDataPresenter;
import com.dalnoren.daishu.view.SuperRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 优惠加油：附近的折扣油站列表
 * extras：latitude、longtitude（字符串）、city、isnowcity（是否当前定位城市）
 */
public class DiscountOilActivity extends BaseActivity {
    private SuperRefreshLayout mSuperRefresh;
    private TextView mTvNodata;
    private OilStoreAdapter mAdapter;

    private String latitude;
    private String longtitude;
    /**
     * The page last requested. Refresh resets it to 1, load-more raises it before each request,
     * and it is lowered again when a request fails or returns nothing.
     */
    private int currPage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_discount_oil);
        latitude = getIntent().getStringExtra("latitude");
        longtitude = getIntent().getStringExtra("longtitude");
        String city = getIntent().getStringExtra("city");

        findViewById(R.id.iv_back_discount_oil).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView tvCity = (TextView) findViewById(R.id.tv_city_discount_oil);
        // A city that arrives as the literal text "null" is treated like a missing one and hides
        // the label.
        if (!TextUtils.isEmpty(city) && !"null".equals(city)) {
            tvCity.setText("当前城市：" + city);
        } else {
            tvCity.setVisibility(View.GONE);
        }
        mTvNodata = (TextView) findViewById(R.id.tv_nodata_discount_oil);

        ListView listView = (ListView) findViewById(R.id.lv_discount_oil);
        mAdapter = new OilStoreAdapter(this);
        // The flag goes straight to the adapter and defaults to false when the extra is absent.
        mAdapter.setIsnowcity(getIntent().getBooleanExtra("isnowcity", false));
        listView.setAdapter(mAdapter);

        mSuperRefresh = (SuperRefreshLayout) findViewById(R.id.sr_discount_oil);
        mSuperRefresh.setCanLoadMore();
        mSuperRefresh.setSuperRefreshLayoutListener(new SuperRefreshLayout.SuperRefreshLayoutListener() {
            @Override
            public void onRefreshing() {
                currPage = 1;
                requestOil();
            }

            @Override
            public void onLoadMore() {
                currPage++;
                requestOil();
            }
        });
        mSuperRefresh.setRefreshingLoad();
    }

    /**
     * 获取油站列表
     */
    private void requestOil() {
        HashMap<String, String> map = new HashMap<>();
        // String concatenation turns a missing extra into the text "null" instead of leaving the
        // parameter out.
        map.put("lat", "" + latitude);
        map.put("lng", "" + longtitude);
        map.put("page", "" + currPage);
        map.put("type", "2");
        new BaseDataPresenter(this).loadData("http://api.example/v1/search/getGasStationList", map, null, new IBaseDataListener() {
            @Override
            public void onSuccess(BaseDataBean baseDataBean) {
                mSuperRefresh.onLoadComplete();
                ArrayList response = (ArrayList) baseDataBean.response;
                // A later page also replaces the rows when the adapter holds none, for example
                // after the first page failed, so rows are never appended to an empty list.
                if (response != null && response.size() > 0) {
                    // 第一页替换，之后追加
                    if (currPage == 1 || mAdapter.getList() == null || mAdapter.getList().size() == 0) {
                        mAdapter.setList(response);
                    } else {
                        mAdapter.addList(response);
                    }
                } else {
                    // For example, load-more raises currPage from 3 to 4 and the reply is empty.
                    // The counter drops back to 3, and the next load-more asks for page 4 again.
                    // An empty first page clears the list and leaves currPage at 0.
                    if (currPage == 1) {
                        mAdapter.clearList();
                    }
                    // 没有更多数据，下次仍请求这一页
                    currPage--;
                }
                // This is checked after every success, so the label reflects what the adapter
                // holds, not just this reply.
                boolean empty = mAdapter.getList() == null || mAdapter.getList().size() == 0;
                mTvNodata.setVisibility(empty ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onFailure(BaseDataBean baseDataBean) {
                Global.showToast(baseDataBean.msg, DiscountOilActivity.this);
                mSuperRefresh.onLoadComplete();
                // Moving the counter back makes the next load-more retry the page that failed.
                currPage--;
            }

            @Override
            public void onError() {
                Global.showToast("网络连接失败", DiscountOilActivity.this);
                mSuperRefresh.onLoadComplete();
                currPage--;
            }
        });
    }
}
