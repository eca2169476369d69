/*
 * Shows a paged list of records fetched from the server: onCreate binds the views, sets the top
 * bar title, attaches the adapter and starts a refresh through SuperRefreshLayout. A pull to
 * refresh resets the page counter to 1 and clears the adapter, a load-more raises the counter, and
 * both send the counter as the "page" parameter in the same server request. The response callbacks
 * either set or append the returned list and always end the layout's loading state, stepping the
 * counter back when nothing usable came in.
 */
package com.dalnoren.daishu.activity.ControlCar;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalnoren.daishu.R;
import com.dalnoren.daishu.activity.BaseActivity;
import com.dalnoren.daishu.adapter.carControl.RechargeHistoryAdapter;
import com.dalnoren.daishu.bean.BaseDataBean;
import com.dalnoren.daishu.listener.IBaseDataListener;
import com.dalnoren.daishu.presenter.BaseDataPresenter;
import com.dalnoren.daishu.view.SuperRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;

public class RechargeHistoryActivity extends BaseActivity {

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
    @BindView(R.id.listview_recharge_history)
    ListView mListviewRechargeHistory;
    @BindView(R.id.sr_recharge_history)
    SuperRefreshLayout mSrRechargeHistory;
    public RechargeHistoryAdapter mHistoryAdapter;
    /**
     * Page number of the last request; it stays 0 until the first refresh sets it to 1, and the
     * callbacks lower it again when a page brings nothing.
     */
    private int currPage;
    private String mTitle = "充值明细";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge_history);
        ButterKnife.bind(this);
        initTopbar();
        initData();
    }

    /**
     * 初始化顶部TopBar
     */
    private void initTopbar() {
        mTvTitleTopbarFragmentCarControl.setText(mTitle);
        mIvAddTopbarFragmentCarControl.setVisibility(View.INVISIBLE);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        //初始化Adapter
        mHistoryAdapter = new RechargeHistoryAdapter(RechargeHistoryActivity.this);
        mListviewRechargeHistory.setAdapter(mHistoryAdapter);
        //允许加载更多
        mSrRechargeHistory.setCanLoadMore();
        // Registered before setRefreshingLoad below, so whatever callback that call triggers
        // already has a listener to reach.
        mSrRechargeHistory.setSuperRefreshLayoutListener(new SuperRefreshLayout.SuperRefreshLayoutListener() {
            @Override
            public void onRefreshing() {
                // Clearing the adapter before the request is what lets onSuccess see an empty list
                // and replace rather than append.
                currPage = 1;
                mHistoryAdapter.clearList();
                loadHistoryFromServer();
            }

            @Override
            public void onLoadMore() {
                // Example: with pages 1 and 2 shown, load-more asks for page 3; if page 3 comes
                // back empty, currPage returns to 2 and the next load-more asks for 3 again.
                currPage++;
                loadHistoryFromServer();
            }
        });
        mSrRechargeHistory.setRefreshingLoad();
    }

    /**
     * 从服务器加载数据
     */
    private void loadHistoryFromServer() {
        HashMap<String, String> map = new HashMap<>();
        map.put("page", currPage + "");
        new BaseDataPresenter(this).loadData("http://api.carservice.example/v1/KulalaOrderBills/orderRecord", map, null, new IBaseDataListener() {
            @Override
            public void onSuccess(BaseDataBean baseDataBean) {
                // The response is cast to a raw ArrayList; a response of any other type would
                // throw ClassCastException here.
                ArrayList list = (ArrayList) baseDataBean.response;
                if (list != null && list.size() > 0) {
                    // An empty or null adapter list means this is the first page after a refresh,
                    // so setList replaces; otherwise the page is appended.
                    if (mHistoryAdapter.getList() != null && mHistoryAdapter.getList().size() > 0) {
                        //加载更多
                        mHistoryAdapter.addList(list);
                    } else {
                        //刷新加载
                        mHistoryAdapter.setList(list);
                    }
                    mSrRechargeHistory.onLoadComplete();
                } else {
                    mSrRechargeHistory.onLoadComplete();
                    // Same for a refresh: currPage goes from 1 to 0 when the first page is empty,
                    // so the following load-more asks for page 1.
                    currPage--;
                }
            }

            @Override
            public void onFailure(BaseDataBean baseDataBean) {
                // onLoadComplete runs on every outcome so the loading state always ends. A failed
                // page steps the counter back, as an empty one does, to be asked for again.
                currPage--;
                mSrRechargeHistory.onLoadComplete();

            }

            @Override
            public void onError() {
                // Handled like onFailure: the counter goes back one and the loading state ends.
                currPage--;
                mSrRechargeHistory.onLoadComplete();

            }
        });
    }

    /**
     * The title view is bound to this handler too, but only the return id has a case, so a title
     * click does nothing; the return image closes the screen with finish().
     */
    @OnClick({R.id.iv_return_topbar_fragment_car_control, R.id.tv_title_topbar_fragment_car_control})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_return_topbar_fragment_car_control:
                finish();
                break;
        }
    }
}
