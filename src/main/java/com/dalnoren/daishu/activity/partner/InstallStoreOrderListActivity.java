/*
 * Shows a paged list of earnings rows for one install point, whose id arrives in the "id" intent
 * extra. A SuperRefreshLayout drives loading. Its refresh callback resets the shared page counter
 * to 1 and empties the adapter; its load-more callback advances the counter; both then call
 * loadData. loadData posts the page and id. A reply with rows fills or extends the adapter; an
 * empty or failed reply steps the counter back, so the same page is asked for next time.
 */
package com.dalnoren.daishu.activity.partner;

import android.content.Intent;
import android.os.Bundle;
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
import com.dalnoren.daishu.adapter.partner.PartnerStoreInstallSaleHistoryAdapter;
import com.dalnoren.daishu.bean.BaseDataBean;
import com.dalnoren.daishu.listener.IBaseDataListener;
import com.dalnoren.daishu.presenter.BaseDataPresenter;
import com.dalnoren.daishu.view.SuperRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 安装点收益列表
 */
public class InstallStoreOrderListActivity extends AppCompatActivity {

    private String mTitle = "安装点详情";
    @BindView(R.id.iv_return_topbar_fragment_car_control)
    ImageView mIvReturnTopbarFragmentCarControl;
    @BindView(R.id.tv_title_topbar_fragment_car_control)
    TextView mTvTitleTopbarFragmentCarControl;
    @BindView(R.id.iv_add_topbar_fragment_car_control)
    ImageView mIvAddTopbarFragmentCarControl;
    @BindView(R.id.iv_modify_topbar_fragment_car_control)
    TextView mIvModifyTopbarFragmentCarControl;
    @BindView(R.id.listview_install_store_order_list_activity)
    ListView mListviewInstallStoreOrderListActivity;
    @BindView(R.id.sr_install_store_order_list_activity)
    SuperRefreshLayout mSrInstallStoreOrderListActivity;
    @BindView(R.id.iv_mingxi_topbar_fragment_car_control)
    TextView mIvMingxiTopbarFragmentCarControl;
    @BindView(R.id.rl_topbar_manage_fragment_car_control)
    RelativeLayout mRlTopbarManageFragmentCarControl;
    private PartnerStoreInstallSaleHistoryAdapter mAdapter;
    public String mCarId;
    private ArrayList<Map<String, String>> mList;
    /**
     * Current page, starting at the int default 0; read by loadData and changed only by the
     * refresh and load-more callbacks and by the reply handlers.
     */
    int mCurrtPage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_install_store_order_list);
        ButterKnife.bind(this);

        initIntent();
        initTopBar();
        initView();
    }

    private void initIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            // Without an "id" extra, mCarId stays null and loadData sends a null value under "id".
            mCarId = intent.getStringExtra("id");
        }
    }

    /**
     * 初始化TopaBar
     */
    private void initTopBar() {
        mTvTitleTopbarFragmentCarControl.setText(mTitle);
        mIvAddTopbarFragmentCarControl.setVisibility(View.INVISIBLE);
        mIvAddTopbarFragmentCarControl.setVisibility(View.INVISIBLE);
    }

    @OnClick({R.id.iv_return_topbar_fragment_car_control, R.id.rl_topbar_manage_fragment_car_control})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_return_topbar_fragment_car_control:
                finish();
                break;
            case R.id.rl_topbar_manage_fragment_car_control:
                // Clicks on the manage area are bound but do nothing.
                break;
        }
    }

    /**
     * 初始化View
     */
    private void initView() {
        mAdapter = new PartnerStoreInstallSaleHistoryAdapter(InstallStoreOrderListActivity.this);
        mListviewInstallStoreOrderListActivity.setAdapter(mAdapter);

        mSrInstallStoreOrderListActivity.setCanLoadMore();
        mSrInstallStoreOrderListActivity.setSuperRefreshLayoutListener(new SuperRefreshLayout.SuperRefreshLayoutListener() {

            @Override
            public void onRefreshing() {
                mCurrtPage = 1;
                // clearList runs only when the adapter has a list, so a first refresh before any
                // data skips it.
                if (mAdapter.getList() != null) {
                    mAdapter.clearList();
                }
                loadData();
            }

            @Override
            public void onLoadMore() {
                // The page is advanced before the request. It is stepped back below if that page
                // comes back empty or fails.
                mCurrtPage++;
                loadData();
            }

        });

        // loadData is reached only through the two listener callbacks, so no request goes out
        // until the layout calls one of them.
        mSrInstallStoreOrderListActivity.setRefreshingLoad();
    }

    /**
     * 加载数据
     */
    private void loadData() {
        HashMap<String, String> map = new HashMap<>();
        map.put("page", mCurrtPage + "");
        map.put("id", mCarId);

        new BaseDataPresenter(this).loadData("https://app.partner-api.example/v1/Store/getAgentSaleHistory", map, null, new IBaseDataListener() {
            @Override
            public void onSuccess(BaseDataBean baseDataBean) {
                // The cast assumes the response is an ArrayList of string maps or null; any other
                // type throws ClassCastException here.
                mList = (ArrayList<Map<String, String>>) baseDataBean.response;

                if (mList != null && mList.size() > 0) {
                    // If rows are already shown, this reply is a later page and is appended. An
                    // empty adapter, as after a refresh cleared it, takes the rows as its new
                    // list.
                    if (mAdapter.getList() != null && mAdapter.getList().size() > 0) {
                        mAdapter.addList(mList);
                    } else {
                        mAdapter.setList(mList);
                    }
                    mSrInstallStoreOrderListActivity.onLoadComplete();

                } else {
                    mSrInstallStoreOrderListActivity.onLoadComplete();
                    // Undoes the load-more increment: if page 3 comes back empty, the counter
                    // returns to 2 and the next load-more asks for page 3 again.
                    mCurrtPage--;
                }
            }

            @Override
            public void onFailure(BaseDataBean baseDataBean) {
                // onLoadComplete is called on every path: rows, empty, failure and error. A failure
                // or error undoes the increment as an empty page does.
                mSrInstallStoreOrderListActivity.onLoadComplete();
                mCurrtPage--;
            }

            @Override
            public void onError() {
                mSrInstallStoreOrderListActivity.onLoadComplete();
                mCurrtPage--;
            }
        });
    }
}
