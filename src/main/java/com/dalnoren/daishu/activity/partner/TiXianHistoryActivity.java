/*
 * Paged list of withdrawal records for the account type in the mType extra. Pull-to-refresh resets
 * mCurrentPage to 1 and load-more increments it; both call loadTiXianList, whose callbacks replace
 * or append the rows and show the empty text. On an empty page or a failed request the page
 * counter steps back, so the next load-more asks for the same page again.
 */
package com.dalnoren.daishu.activity.partner;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dalnoren.daishu.R;
import com.dalnoren.daishu.activity.BaseActivity;
import com.dalnoren.daishu.adapter.partner.TiXianHistoryAdapter;
import com.dalnoren.daishu.bean.BaseDataBean;
import com.dalnoren.daishu.data.Global;
import com.dalnoren.daishu.listener.IBaseDataListener;
import com.dalnoren.daishu.presenter.BaseDataPresenter;
import com.dalnoren.daishu.view.SuperRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 提现记录，extra mType："1" 账户余额/店铺，"2" 城市合伙人
 */
public class TiXianHistoryActivity extends BaseActivity {
    private SuperRefreshLayout mSuperRefresh;
    private TextView mTvNodata;
    private TiXianHistoryAdapter mAdapter;

    private String mType;
    /**
     * The page last requested; changed before each request and stepped back when that request
     * brings no rows or fails.
     */
    private int mCurrentPage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tixian_history);
        mType = getIntent().getStringExtra("mType");
        // Without the extra the list defaults to type "1".
        if (mType == null) {
            mType = "1";
        }
        findViewById(R.id.iv_back_tixian_history).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mTvNodata = (TextView) findViewById(R.id.tv_nodata_tixian_history);

        ListView listView = (ListView) findViewById(R.id.lv_tixian_history);
        mAdapter = new TiXianHistoryAdapter(this);
        listView.setAdapter(mAdapter);

        mSuperRefresh = (SuperRefreshLayout) findViewById(R.id.sr_tixian_history);
        // Load-more is turned on here; both refresh and load-more go through the listener set
        // below.
        mSuperRefresh.setCanLoadMore();
        mSuperRefresh.setSuperRefreshLayoutListener(new SuperRefreshLayout.SuperRefreshLayoutListener() {
            @Override
            public void onRefreshing() {
                mCurrentPage = 1;
                loadTiXianList();
            }

            @Override
            public void onLoadMore() {
                mCurrentPage++;
                loadTiXianList();
            }
        });
        // Starts the first load as soon as the screen is built.
        mSuperRefresh.setRefreshingLoad();
    }

    private void loadTiXianList() {
        HashMap<String, String> params = new HashMap<>();
        params.put("type", mType);
        params.put("page", "" + mCurrentPage);
        // Sends the type and the current page; the callbacks below read mCurrentPage again, so it
        // must not change while a request is pending.
        new BaseDataPresenter(this).loadData("http://api.example/v1/Member/getWithdrawList", params, null, new IBaseDataListener() {
            @Override
            public void onSuccess(BaseDataBean bean) {
                // The refresh or load-more indicator is stopped first on every outcome.
                mSuperRefresh.onLoadComplete();
                ArrayList response = (ArrayList) bean.response;
                if (response != null && response.size() > 0) {
                    // 第一页替换，之后追加
                    if (mCurrentPage == 1 || mAdapter.getList() == null || mAdapter.getList().size() == 0) {
                        mAdapter.setList(response);
                    } else {
                        mAdapter.addList(response);
                    }
                } else {
                    // When page 1 itself is empty the old rows are cleared and the decrement below
                    // leaves mCurrentPage at 0, so the next load-more asks for page 1; an empty
                    // page 3 drops it to 2, so the retry asks for 3 again.
                    if (mCurrentPage == 1) {
                        mAdapter.clearList();
                    }
                    // 没有更多记录，下次仍请求这一页
                    mCurrentPage--;
                }
                // The empty text is set from the adapter after every success, so a failed
                // load-more leaves the rows and the empty text as they were.
                boolean empty = mAdapter.getList() == null || mAdapter.getList().size() == 0;
                mTvNodata.setVisibility(empty ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onFailure(BaseDataBean bean) {
                Global.showToast(bean.msg, TiXianHistoryActivity.this);
                mSuperRefresh.onLoadComplete();
                // Undoes the increment so the failed page is asked for again; a failed first
                // refresh leaves the counter at 0.
                mCurrentPage--;
            }

            @Override
            public void onError() {
                Global.showToast("网络连接失败", TiXianHistoryActivity.this);
                mSuperRefresh.onLoadComplete();
                mCurrentPage--;
            }
        });
    }
}
