/*
 * Shows the user's cars in a paged pull-to-refresh list, and lets the user delete a car or open
 * the add-car screen. initRootView finds the views and initTopBar and initData wire them, so the
 * views must exist before either runs. Refresh and load-more both go through loadData, which
 * requests the page held in mCurrentPage and then fills or extends the adapter. The adapter calls
 * back into deleteCar and setDefaultRefresh. Deletions go to the server, and their outcome is
 * handed back to the adapter.
 */
package com.dalnoren.daishu.fragment.carcontrol;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dalnoren.daishu.New.Activity.CarManager.AddCarInfoActivity;
import com.dalnoren.daishu.R;
import com.dalnoren.daishu.adapter.carControl.ManageCarFragmentAdpater1;
import com.dalnoren.daishu.bean.BaseDataBean;
import com.dalnoren.daishu.bean.CarControlCarListBean;
import com.dalnoren.daishu.data.Global;
import com.dalnoren.daishu.fragment.BaseFragment;
import com.dalnoren.daishu.listener.CarControlCarListListener;
import com.dalnoren.daishu.listener.IBaseDataListener;
import com.dalnoren.daishu.presenter.BaseDataPresenter;
import com.dalnoren.daishu.presenter.CarControlCarListPrenter;
import com.dalnoren.daishu.utils.AllUtils;
import com.dalnoren.daishu.view.SuperRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 车辆管理界面
 */

public class CarManageFrament extends BaseFragment implements ManageCarFragmentAdpater1.MangeCar {
    /**
     * Owns the displayed car list. loadData fills it, and deleteCarToServer reports each delete
     * outcome back to it.
     */
    private ManageCarFragmentAdpater1 mManageAdapter1;
    public SuperRefreshLayout mSr_car_manage_fragment;
    public TextView mTv_title_topbar_fragment_car_control;
    public ImageView mIv_add_topbar_fragment_car_control;
    public ImageView mIv_return_topbar_fragment_car_control;
    private String mTitle = "车辆管理";
    public ListView mLv_manage_frament;
    /**
     * Holds only the most recent page returned by the server, not the whole list shown.
     */
    public ArrayList<CarControlCarListBean.ResponseBean> mResponseBeanArrayList;
    /**
     * One-based page number sent as the page parameter. An int field starts at 0, so a load-more
     * before any refresh would request page 1.
     */
    public int mCurrentPage;// 当前的页数

    @Override
    public void initData() {
        mManageAdapter1 = new ManageCarFragmentAdpater1(mContext);
        // Registers this fragment so the adapter's delete and refresh requests reach deleteCar and
        // setDefaultRefresh.
        mManageAdapter1.setDleteCarListener(this);
        mLv_manage_frament.setAdapter(mManageAdapter1);
        mSr_car_manage_fragment.setCanLoadMore();
        mSr_car_manage_fragment.setSuperRefreshLayoutListener(new SuperRefreshLayout.SuperRefreshLayoutListener() {
            @Override
            public void onRefreshing() {
                // Resetting the page and clearing the adapter first makes onSuccess take the
                // setList branch, so a refresh replaces the rows rather than appending to them.
                mCurrentPage = 1;
                mManageAdapter1.clearList();
                loadData();
            }

            @Override
            public void onLoadMore() {
                // The page advances before the request is sent; a load that fails or returns
                // nothing steps it back, so the next load-more asks for that page again.
                mCurrentPage++;
                loadData();

            }
        });
        initListView();
    }

    private void loadData() {
        HashMap<String, String> params = new HashMap<>();
        params.put("page", mCurrentPage + "");
        CarControlCarListPrenter carListPrenter = new CarControlCarListPrenter(mContext);
        carListPrenter.loadData("http://api.example/v1/KulalaMemberCar/getCarList", params, null, new CarControlCarListListener() {
            @Override
            public void onSuccess(CarControlCarListBean bean) {

                mResponseBeanArrayList = (ArrayList<CarControlCarListBean.ResponseBean>) bean.response;
                if (mResponseBeanArrayList != null && mResponseBeanArrayList.size() > 0) {
                    // An adapter that already has rows gets the new page appended. An empty one,
                    // for example just after a refresh cleared it, gets the page set instead.
                    if (mManageAdapter1.getList() != null && mManageAdapter1.getList().size() > 0) {
                        mManageAdapter1.addList(mResponseBeanArrayList);
                    } else {
                        mManageAdapter1.setList(mResponseBeanArrayList);
                    }
                    mSr_car_manage_fragment.onLoadComplete();
                } else {
                    // An empty page means there is no more data. If load-more moved page 2 to 3
                    // and page 3 came back empty, this returns it to 2. Page 1 is never stepped
                    // below 1.
                    if (mCurrentPage > 1) mCurrentPage--;
                    mSr_car_manage_fragment.onLoadComplete();
                }
            }

            @Override
            public void onFailure(CarControlCarListBean bean) {
                Global.showToast(bean.msg, mContext);
                if (mCurrentPage > 1) mCurrentPage--;
                // Every outcome, success, failure or error, calls onLoadComplete, so the layout's
                // refresh or load-more state is ended in each case.
                mSr_car_manage_fragment.onLoadComplete();
            }

            @Override
            public void onError() {
                if (mCurrentPage > 1) mCurrentPage--;
                mSr_car_manage_fragment.onLoadComplete();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Asks the refresh layout to start a refreshing load every time the fragment resumes,
        // including on return from the add-car screen.
        mSr_car_manage_fragment.setRefreshingLoad();
    }

    @Override
    public void initTopBar() {
        mTv_title_topbar_fragment_car_control.setText(mTitle);
        // The return arrow is hidden. Only the add button gets a click listener here, so it is the
        // only id onClick handles.
        mIv_return_topbar_fragment_car_control.setVisibility(View.GONE);
        mIv_add_topbar_fragment_car_control.setOnClickListener(this);
    }

    @Override
    public View initRootView() {
        View view = View.inflate(mContext, R.layout.fragment_tab3_manage_car_control, null);
        mSr_car_manage_fragment = (SuperRefreshLayout) view.findViewById(R.id.sr_car_manage_fragment);
        mTv_title_topbar_fragment_car_control = (TextView) view.findViewById(R.id.tv_title_topbar_fragment_car_control);
        mIv_add_topbar_fragment_car_control = (ImageView) view.findViewById(R.id.iv_add_topbar_fragment_car_control);
        mIv_return_topbar_fragment_car_control = (ImageView) view.findViewById(R.id.iv_return_topbar_fragment_car_control);
        mLv_manage_frament = (ListView) view.findViewById(R.id.lv_manage_frament);
        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_add_topbar_fragment_car_control:
                AllUtils.getInstance().startActivity(mContext, AddCarInfoActivity.class);
                break;
        }
    }

    @Override
    public void deleteCar(String carId) {
        deleteCarToServer(carId);
    }

    @Override
    public void setDefaultRefresh() {
        mSr_car_manage_fragment.setRefreshingLoad();
        // The page is reset to 1 after the refresh is requested, so later load-more steps count
        // from the first page.
        mCurrentPage = 1;
    }

    private void deleteCarToServer(final String carId) {
        HashMap<String, String> params = new HashMap<>();
        params.put("id", carId + "");
        BaseDataPresenter deleteCarPresenter = new BaseDataPresenter(mContext);
        deleteCarPresenter.loadData("http://api.example/v1/KulalaMemberCar/delete", params, null, new IBaseDataListener() {
            @Override
            public void onSuccess(BaseDataBean bean) {
                // The adapter receives the car id, a success flag and the server message, and
                // decides itself how to update its rows.
                mManageAdapter1.deleteCallback(carId, true, bean.msg);
            }

            @Override
            public void onFailure(BaseDataBean bean) {
                mManageAdapter1.deleteCallback(carId, false, bean.msg);
            }

            @Override
            public void onError() {
                // With no server reply to read a message from, a fixed network-failure message is
                // passed instead.
                mManageAdapter1.deleteCallback(carId, false, "网络问题，删除失败");
            }
        });
    }

    private void initListView() {
    }
}
