/*
 * Hosts the car control screen: three tabs backed by a pager adapter, or a borrow-car text shown
 * in place of the tab strip. onCreate must set the layout first, then initView finds the views and
 * builds the tabs, and only then borrowCar reads the saved switch and picks which of the two views
 * is shown. The public setters store strings handed in from elsewhere into plain fields. On
 * destroy the saved car location is emptied and the simulation flag is set back to true.
 */
package com.dalnoren.daishu.activity.ControlCar;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.dalnoren.daishu.R;
import com.dalnoren.daishu.activity.BaseFragmentActivity;
import com.dalnoren.daishu.adapter.carControl.CarControlFragmentPagerAdapter;
import com.dalnoren.daishu.utils.SpUtils;
import com.dalnoren.daishu.view.alan.NoScrollViewPager;

public class ControlCarControlActivity extends BaseFragmentActivity {

    /**
     * The order fixes tab indexes 0 to 2 and must match the icons assigned by index in
     * initTabLayout.
     */
    public String[] mTabTitleControl = {"车控", "服务", "管理"};
    public TabLayout mTb_layout_control_car;
    public NoScrollViewPager mVp_control_car;
    public CarControlFragmentPagerAdapter mPagerAdapter;
    public TextView tv_borrow_car_control_car;
    /**
     * Holds the raw preference string; only "2" means borrow mode is on.
     */
    public String mBorrowCarIsOpen;
    public String mCarRailDistance;
    public String mCarNum;
    public String mRepairMode;
    public String mLogo;
    public String mGps;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_controlcar_control);
        initView();
        borrowCar();
    }

    private void borrowCar() {
        //从sp中获取是否打了开借车开关，默认是关
        mBorrowCarIsOpen = SpUtils.getString(ControlCarControlActivity.this, "borrow_car", "1");
        // Default "1" means a missing preference leaves borrow mode off, and any value other than
        // exactly "2" is treated as off.
        if ("2".equals(mBorrowCarIsOpen)) {
            openBorrowCarMode(true);
        } else {
            openBorrowCarMode(false);
        }
    }

    private void initView() {
        mTb_layout_control_car = (TabLayout) findViewById(R.id.tb_layout_control_car);
        mVp_control_car = (NoScrollViewPager) findViewById(R.id.vp_control_car);
        tv_borrow_car_control_car = (TextView) findViewById(R.id.tv_borrow_car_control_car);
        mVp_control_car.setNoScroll(true);
        initTabLayout();
    }

    private void initTabLayout() {
        mPagerAdapter = new CarControlFragmentPagerAdapter(getSupportFragmentManager(), mTabTitleControl);
        mVp_control_car.setAdapter(mPagerAdapter);
        // setupWithViewPager creates the tabs from the adapter's pages. The getTabAt calls below
        // therefore rely on this running first and on the adapter giving at least three pages;
        // otherwise getTabAt returns null and setIcon throws.
        mTb_layout_control_car.setupWithViewPager(mVp_control_car);
        mTb_layout_control_car.getTabAt(0).setIcon(R.drawable.selector_tab1_control_car_control);
        mTb_layout_control_car.getTabAt(1).setIcon(R.drawable.selector_tab2_service_car_control);
        mTb_layout_control_car.getTabAt(2).setIcon(R.drawable.selector_tab3_setting_car_control);
    }
    /**
     * 打开借车模式
     * @param flag 如果true是打开借车模式，如果false是关闭借车模式
     */
    public void openBorrowCarMode(boolean flag) {
        // The two views are kept mutually exclusive: either the borrow text or the tab strip is
        // visible, never both.
        if (flag) {
            //显示借车模式
            tv_borrow_car_control_car.setVisibility(View.VISIBLE);
            mTb_layout_control_car.setVisibility(View.GONE);
        } else {
            //显示不是借车模式
            tv_borrow_car_control_car.setVisibility(View.GONE);
            mTb_layout_control_car.setVisibility(View.VISIBLE);
        }
    }

    public void setCarRailValue(String value ) {
        // Stores the value as given, with no parsing or checks; the same holds for the setters
        // below.
        mCarRailDistance = value;
    }

    @Override
    protected void onDestroy() {
        // Emptying "car_control_car_loaction" makes LoactionActivity's initData see an empty
        // string and skip drawing a car marker on its next start.
        super.onDestroy();
        //已保存位置信息的Sp在退出此界面的时候设置为空
        SpUtils.putString(ControlCarControlActivity.this, "car_control_car_loaction","");
        //显示模拟控车的数据恢复
        SpUtils.putBoolean(ControlCarControlActivity.this, "is_show_simulation", true);
    }

    public void setCarNumValue(String data) {
        mCarNum = data;
    }

    public void setRepairValue(String dataRepair){
        mRepairMode = dataRepair;
    }

    public void setCarPicValue(String logo1) {
        mLogo = logo1;
        Log.e("Token","logo2:                          " + mLogo);
    }

    public void setGpsValue(String gps) {
        mGps = gps;
    }
}
