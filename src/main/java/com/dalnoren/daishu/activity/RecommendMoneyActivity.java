/*
 * Shows a paged list of earnings records fetched from a remote endpoint, with pull-to-refresh and
 * load-more. onCreate binds the views, sets up the title bar, then initLv attaches the adapter and
 * a refresh listener and ends by calling setRefreshingLoad on the layout. A refresh resets the
 * page to 1 and empties the adapter, and a load-more raises the page by one. Both then call
 * loadMoneyList, which sends the page number and, on success, either fills the adapter or adds to
 * it. mCurrentPage is the state shared between the refresh listener and the response callbacks.
 */
package com.dalnoren.daishu.activity;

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
import com.dalnoren.daishu.adapter.carControl.RecommendMoneyAdapter;
import com.dalnoren.daishu.bean.BaseDataBean;
import com.dalnoren.daishu.data.Global;
import com.dalnoren.daishu.listener.IBaseDataListener;
import com.dalnoren.daishu.presenter.BaseDataPresenter;
import com.dalnoren.daishu.view.SuperRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class RecommendMoneyActivity extends AppCompatActivity {

    /**
     * 标题
     */
    public String mTitle = "收益明细";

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
    @BindView(R.id.lv_recommend_activity)
    ListView mLvRecommendActivity;
    @BindView(R.id.sr_recommend_activity)
    SuperRefreshLayout mSrRecommendActivity;


    /**
     * 当前网络请求页数
     */
    public int mCurrentPage;


    /**
     * Holds the rows the list shows. A refresh clears it, and each successful response either
     * fills it or adds to it.
     */
    private RecommendMoneyAdapter mRecommendMoneyAdapter;


    /**
     * Holds only the most recent page returned by the server, not the whole list shown.
     */
    private ArrayList<Map<String, String>> mRecommendMoneyList;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recommnd_money);
        // Binding must follow setContentView because the lookups search the inflated layout, and
        // initTopBar and initLv must follow binding because they use the bound fields.
        ButterKnife.bind(this);
        initTopBar();
        initLv();
    }


    private void initIntent() {
        getIntent().getStringExtra("type");
    }


    private void initLv() {
        mRecommendMoneyAdapter = new RecommendMoneyAdapter(this);
        mLvRecommendActivity.setAdapter(mRecommendMoneyAdapter);
        mSrRecommendActivity.setCanLoadMore();
        mSrRecommendActivity.setSuperRefreshLayoutListener(new SuperRefreshLayout.SuperRefreshLayoutListener() {
            @Override
            public void onRefreshing() {
                // Clearing the adapter before the request makes the response take the setList
                // branch, so a refresh replaces the old rows instead of adding to them.
                mCurrentPage = 1;
                mRecommendMoneyAdapter.clearList();
                loadMoneyList();
            }

            @Override
            public void onLoadMore() {
                // The page advances before the request. A failure or error rolls it back; an
                // empty result does not.
                mCurrentPage = mCurrentPage + 1;
                loadMoneyList();

            }
        });
        mSrRecommendActivity.setRefreshingLoad();
    }


    private void loadMoneyList() {
        Map<String, String> params = new HashMap<>();
        // The page goes out as a decimal string; for example, page 3 is sent as "3".
        params.put("page", mCurrentPage + "");
        // A new presenter is created for each request, tied to this activity.
        BaseDataPresenter dataPresenter = new BaseDataPresenter(this);
        dataPresenter.loadData("http://api.example/v1/Member/getUserEarnPriceInfo", params, null, new IBaseDataListener() {
            @Override
            public void onSuccess(BaseDataBean baseData) {

                // The response is cast to a list of string maps. If it is not an ArrayList, this
                // throws ClassCastException; the generic part of the cast is unchecked.
                mRecommendMoneyList = (ArrayList<Map<String, String>>) baseData.response;
                if (mRecommendMoneyList != null && mRecommendMoneyList.size() > 0) {

                    // An adapter that already has rows gets the page through addList, and an empty
                    // one through setList. For example, after a refresh, page 1 goes to setList
                    // and page 2 goes to addList.
                    if (mRecommendMoneyAdapter.getList() != null && mRecommendMoneyAdapter.getList().size() > 0) {
                        mRecommendMoneyAdapter.addList(mRecommendMoneyList);
                    } else {
                        mRecommendMoneyAdapter.setList(mRecommendMoneyList);
                    }

                    // Both branches end the loading state, so the indicator stops even when the
                    // page comes back empty.
                    mSrRecommendActivity.onLoadComplete();

                } else {
                    mSrRecommendActivity.onLoadComplete();
                }

            }

            @Override
            public void onFailure(BaseDataBean base) {
                Global.showToast(base.msg, RecommendMoneyActivity.this);
                mSrRecommendActivity.onLoadComplete();
                // Rolling back the page makes the next load-more ask for the same page again. For
                // example, a load-more goes from page 2 to 3, fails, drops back to 2, and the next
                // load-more requests 3 again.
                mCurrentPage--;
            }

            @Override
            public void onError() {
                mSrRecommendActivity.onLoadComplete();
                // Same rollback as onFailure, but with no toast because no response bean is
                // available.
                mCurrentPage--;
            }
        });

    }

    private void initTopBar() {

        // The title comes from mTitle, so changing that field before onCreate changes the text
        // shown.
        mTvTitleTopbarFragmentCarControl.setText(mTitle);
        mIvAddTopbarFragmentCarControl.setVisibility(View.INVISIBLE);
        mIvAddTopbarFragmentCarControl.setVisibility(View.INVISIBLE);

    }

    /**
     * Clicks on both the return icon and the manage bar arrive here. The return icon ends the
     * activity through finish.
     */
    @OnClick({R.id.iv_return_topbar_fragment_car_control, R.id.rl_topbar_manage_fragment_car_control})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_return_topbar_fragment_car_control:
                finish();
                break;
        }
    }
}
