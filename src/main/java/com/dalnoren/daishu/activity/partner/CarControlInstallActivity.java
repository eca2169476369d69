/*
 * Shows a paged list of stores, requested with is_install_point set to 1, inside a refresh layout
 * that also supports loading more. A refresh resets the page counter to 1 and empties the adapter,
 * and load-more raises the counter; both then call loadData. loadData's callbacks either add the
 * returned rows to the adapter or, on an empty page, failure or error, step the counter back. The
 * page counter is state shared between the refresh listener and those network callbacks. Tapping a
 * row opens InstallStoreOrderListActivity with that row's id as an extra.
 */
package com.dalnoren.daishu.activity.partner;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalnoren.daishu.R;
import com.dalnoren.daishu.adapter.partner.PartnerStoreAdapter;
import com.dalnoren.daishu.bean.BaseDataBean;
import com.dalnoren.daishu.listener.IBaseDataListener;
import com.dalnoren.daishu.presenter.BaseDataPresenter;
import com.dalnoren.daishu.view.SuperRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class CarControlInstallActivity extends AppCompatActivity {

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
    @BindView(R.id.listview_car_control_install_activity)
    ListView mListviewCarControlInstallActivity;

    /**
     * Fixed title text that initTopBar puts in the top bar.
     */
    private String mTitle = "车控硬件安装点";
    @BindView(R.id.sr_car_control_install_activity)
    SuperRefreshLayout mSrCarControlInstallActivity;
    /**
     * Holds every row shown so far. Item clicks index into its list by position, so it must stay
     * in the same order as the ListView.
     */
    private PartnerStoreAdapter mInstrallStoreAdapter;
    /**
     * Page number sent with each request. It starts at 0, a refresh sets it to 1, load-more raises
     * it, and the callbacks lower it again when a page brings back nothing.
     */
    int mCurrtPage;
    /**
     * Rows from the most recent response only, not the whole list.
     */
    private ArrayList<Map<String, String>> mList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_control_install);
        // Must follow setContentView so the bound views exist before initTopBar and initView use
        // them.
        ButterKnife.bind(this);
        initTopBar();
        initView();
    }

    private void initView() {
        mInstrallStoreAdapter = new PartnerStoreAdapter(this);
        mListviewCarControlInstallActivity.setAdapter(mInstrallStoreAdapter);
        mListviewCarControlInstallActivity.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row is read from the adapter, which holds every page shown.
                if (mInstrallStoreAdapter.getList()!=null&&mInstrallStoreAdapter.getList().size()>0){
                    // Each row is a map of strings. The store's id is read from its id key and
                    // passed on under the extra name id.
                    String storeId = mInstrallStoreAdapter.getList().get(position).get("id");
                    Intent intent = new Intent(CarControlInstallActivity.this, InstallStoreOrderListActivity.class);
                    intent.putExtra("id",storeId);
                    startActivity(intent);
                }
            }
        });
        mSrCarControlInstallActivity.setCanLoadMore();
        mSrCarControlInstallActivity.setSuperRefreshLayoutListener(new SuperRefreshLayout.SuperRefreshLayoutListener() {
            @Override
            public void onRefreshing() {
                // Example: after pages 1 to 3 the counter is 3. A refresh sets it to 1 and empties
                // the adapter, so the first response goes into an empty adapter.
                mCurrtPage = 1;
                if (mInstrallStoreAdapter.getList() != null) {
                    mInstrallStoreAdapter.clearList();
                }
                loadData();

            }

            @Override
            public void onLoadMore() {
                // Example: with pages 1 and 2 shown, the counter becomes 3. If page 3 comes back
                // empty or fails, a callback lowers it to 2, so the next load-more asks for 3
                // again.
                mCurrtPage++;
                loadData();
            }
        });
        mSrCarControlInstallActivity.setRefreshingLoad();
    }

    private void initTopBar() {
        mTvTitleTopbarFragmentCarControl.setText(mTitle);
        // INVISIBLE hides the add icon but keeps its space in the top bar, unlike GONE.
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
                break;
        }
    }

    /**
     * Reads mCurrtPage at call time, so callers set the counter before calling.
     */
    private void loadData() {
        HashMap<String, String> map = new HashMap<>();
        // The page is sent as a decimal string; for example, 3 becomes "3".
        map.put("page",""+mCurrtPage);
        map.put("is_install_point","1");
        // A new presenter is created for each request, with this activity passed in.
        BaseDataPresenter presenter = new BaseDataPresenter(this);
        presenter.loadData("http://app.example/v1/Partner/getStoreList ",map, null, new IBaseDataListener() {
            @Override
            public void onSuccess(BaseDataBean baseGetData) {
                mList = (ArrayList<Map<String, String>>) baseGetData.response;
                // An empty or missing page means no more rows. The counter steps back so it names
                // the last page that had rows.
                if (mList!=null&&mList.size()>0){
                    // Appends when the adapter already has rows. Otherwise it sets the list, which
                    // is the path the first page takes after a refresh.
                    if (mInstrallStoreAdapter.getList()!=null&&mInstrallStoreAdapter.getList().size()>0){
                        mInstrallStoreAdapter.addList(mList);
                    }else {
                        mInstrallStoreAdapter.setList(mList);
                    }
                    // The loading indicator is stopped on this branch and on every other outcome
                    // below, so the layout never stays in its loading state.
                    mSrCarControlInstallActivity.onLoadComplete();
                }else {
                    mSrCarControlInstallActivity.onLoadComplete();
                    mCurrtPage--;
                }
            }

            @Override
            public void onFailure(BaseDataBean baseGetData) {
                // Failure and error stop the loading indicator and step the counter back, so the
                // next load-more asks for the failed page again.
                mSrCarControlInstallActivity.onLoadComplete();
                mCurrtPage--;
            }

            @Override
            public void onError() {
                mSrCarControlInstallActivity.onLoadComplete();
                mCurrtPage--;
            }
        });
    }
}
