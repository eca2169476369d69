/*
 * Shows the users to whom cars have been authorised as a paged list, and lets the owner recall an
 * authorisation. Pull-to-refresh resets the page counter, clears the adapter and loads page 1.
 * Load-more advances the counter and appends the next page, and a failed request moves the counter
 * back. Tapping a row stores its carid and opens a confirmation dialog. Confirming sends the
 * recall request, and a successful recall triggers a new refresh.
 */
package com.dalnoren.daishu.activity.ControlCar;

import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalnoren.daishu.R;
import com.dalnoren.daishu.activity.BaseActivity;
import com.dalnoren.daishu.adapter.carControl.AccreditContactsAdapter;
import com.dalnoren.daishu.bean.BaseDataBean;
import com.dalnoren.daishu.data.Global;
import com.dalnoren.daishu.listener.IBaseDataListener;
import com.dalnoren.daishu.presenter.BaseDataPresenter;
import com.dalnoren.daishu.view.SuperRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class AccreditContactsActivity extends BaseActivity {

    public String mTitle = "被授权用户列表";

    /**
     * Page number sent to the server: set to 1 on refresh, raised on load-more, lowered again when
     * a request fails.
     */
    public int mCurrentPage;
    /**
     * Car id of the last tapped row; regainControllCar sends this field rather than its own
     * argument.
     */
    private String mCarID;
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
    @BindView(R.id.sr_accredit_contacts_activity)
    SuperRefreshLayout mSrAccreditContactsActivity;
    @BindView(R.id.lv_accredit_contacts_activity)
    ListView mLvAccreditContactsActivity;

    /**
     * Only the most recently received page; the adapter holds the accumulated rows.
     */
    public ArrayList<Map<String, String>> mContactsList;
    public AccreditContactsAdapter mContactsAdapter;

    /**
     * Dialog views are looked up again each time a dialog is shown and overwrite these fields.
     */
    private TextView mTv_title_dialog_control_fragment_car_control;
    private TextView mTv_content_dialog_control_fragment_car_control;
    private Button mButton1_dialog_control_fragment_car_control;
    private Button mButton2_dialog_control_fragment_car_control;
    private Button mButton3_dialog_control_fragment_car_control;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_accredit_contacts);
        ButterKnife.bind(this);
        initTopBar();
        initLv();
    }

    private void initLv() {
        mContactsAdapter = new AccreditContactsAdapter(AccreditContactsActivity.this);
        mLvAccreditContactsActivity.setAdapter(mContactsAdapter);
        //授权用户列表的点击事件
        mLvAccreditContactsActivity.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // mContactsList being non-null shows at least one successful load has happened
                // before the adapter is indexed.
                if ((mContactsList != null)) {
                    // the adapter holds every loaded page, mContactsList only the last one
                    Map<String, String> map = mContactsAdapter.getList().get(i);
                    mCarID = map.get("carid");
                    showRegainCarControlDialog("召回授权车辆", "确定召回授权车辆吗？", mCarID);
                }
            }
        });

        // Enables the load-more callback alongside pull-to-refresh.
        mSrAccreditContactsActivity.setCanLoadMore();
        mSrAccreditContactsActivity.setSuperRefreshLayoutListener(new SuperRefreshLayout.SuperRefreshLayoutListener() {
            @Override
            public void onRefreshing() {
                // Resetting the page and clearing the adapter before loading makes onSuccess take
                // its setList branch for page 1.
                mCurrentPage = 1;
                mContactsAdapter.clearList();
                loadUser();
            }

            @Override
            public void onLoadMore() {
                mCurrentPage++;
                loadUser();
            }
        });
        // loadUser is otherwise reached only through the listener above, so this call is what
        // starts the initial load.
        mSrAccreditContactsActivity.setRefreshingLoad();
    }

    private void loadUser() {
        HashMap<String, String> params = new HashMap<>();
        // Sent as text, e.g. page 3 becomes "3".
        params.put("page", "" + mCurrentPage);
        BaseDataPresenter presenter = new BaseDataPresenter(AccreditContactsActivity.this);
        presenter.loadData("http://app.carbackend.example/v1/KulalaMemberCar/getAuthUserList", params, null, new IBaseDataListener() {
            @Override
            public void onSuccess(BaseDataBean baseDataBean) {
                mContactsList = (ArrayList<Map<String, String>>) baseDataBean.response;
                if (mContactsList != null && mContactsList.size() > 0) {
                    // A non-empty adapter means earlier pages are shown, so the new page is
                    // appended; after a refresh cleared it, the page replaces the empty list
                    // instead.
                    if (mContactsAdapter.getList() != null && mContactsAdapter.getList().size() > 0) {
                        mContactsAdapter.addList(mContactsList);
                    } else {
                        mContactsAdapter.setList(mContactsList);
                    }
                    mSrAccreditContactsActivity.onLoadComplete();
                } else {
                    // An empty page just stops the loading indicator; mCurrentPage is not rolled
                    // back here, so another load-more asks for the following number.
                    mSrAccreditContactsActivity.onLoadComplete();
                }
            }

            @Override
            public void onFailure(BaseDataBean baseDataBean) {
                Global.showToast(baseDataBean.msg, AccreditContactsActivity.this);
                // Rolls back the increment so the next load-more asks for the same page again,
                // e.g. page 2 advanced to 3 and failed returns to 2.
                mCurrentPage--;
                mSrAccreditContactsActivity.onLoadComplete();
            }

            @Override
            public void onError() {
                mCurrentPage--;
                mSrAccreditContactsActivity.onLoadComplete();
            }
        });
    }

    /**
     * Only the manage layout in the top bar is bound here, and tapping it closes the activity.
     */
    @OnClick({R.id.rl_topbar_manage_fragment_car_control})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_topbar_manage_fragment_car_control:
                finish();
                break;
            default:
                break;
        }
    }

    private void initTopBar() {
        mTvTitleTopbarFragmentCarControl.setText(mTitle);
        mIvAddTopbarFragmentCarControl.setVisibility(View.INVISIBLE);
        mIvAddTopbarFragmentCarControl.setVisibility(View.INVISIBLE);
    }

    /**
     * Builds a confirmation dialog from a custom layout on a transparent window background. The
     * first button only dismisses. The second is hidden with INVISIBLE, so it still takes up its
     * space. The third sends the recall and then dismisses.
     */
    public void showRegainCarControlDialog(String title, String content, final String carId) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = View.inflate(this, R.layout.dialog_control_control_fragment_car_control, null);
        builder.setView(view);
        final AlertDialog dialog = builder.create();
        dialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
        dialog.show();

        mTv_title_dialog_control_fragment_car_control = view.findViewById(R.id.tv_title_dialog_control_fragment_car_control);
        mTv_title_dialog_control_fragment_car_control.setText(title);
        mTv_content_dialog_control_fragment_car_control = view.findViewById(R.id.tv_content_dialog_control_fragment_car_control);
        mTv_content_dialog_control_fragment_car_control.setText(content);

        mButton1_dialog_control_fragment_car_control = view.findViewById(R.id.button1_dialog_control_fragment_car_control);
        mButton1_dialog_control_fragment_car_control.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        mButton2_dialog_control_fragment_car_control = view.findViewById(R.id.button2_dialog_control_fragment_car_control);
        mButton2_dialog_control_fragment_car_control.setVisibility(View.INVISIBLE);
        mButton3_dialog_control_fragment_car_control = view.findViewById(R.id.button3_dialog_control_fragment_car_control);
        mButton3_dialog_control_fragment_car_control.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // carId here is the same value just stored in mCarID by the row tap.
                regainControllCar(carId);
                dialog.dismiss();
            }
        });
    }

    private void regainControllCar(final String carID) {
        HashMap<String, String> params = new HashMap<>();
        // Concatenating with "" turns a null mCarID into the text "null" rather than a null
        // parameter.
        params.put("carid", "" + mCarID);
        BaseDataPresenter presenter = new BaseDataPresenter(AccreditContactsActivity.this);
        presenter.loadData("http://app.carbackend.example/v1/KulalaCar/masterEndlAuth", params, null, new IBaseDataListener() {
            @Override
            public void onSuccess(BaseDataBean baseDataBean) {
                Global.showToast(baseDataBean.msg, AccreditContactsActivity.this);
                // Reloads the list from page 1 so the recalled user disappears.
                mSrAccreditContactsActivity.setRefreshingLoad();
            }

            @Override
            public void onFailure(BaseDataBean baseDataBean) {
                Global.showToast(baseDataBean.msg, AccreditContactsActivity.this);
            }

            @Override
            public void onError() {

            }
        });
    }
}
