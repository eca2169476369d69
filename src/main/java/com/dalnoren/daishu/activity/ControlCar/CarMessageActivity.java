/*
 * Shows car messages in three swipeable tabs (control, warning and safety), each with its own
 * adapter, pull-to-refresh layout and page counter. Each tab sends the same request with its own
 * "type" code and a 1-based page number. A tab's success callback appends rows or fills an empty
 * list; an empty page, failure or error undoes the page step. The bottom bar's two date pickers
 * and search button reload only the selected tab with a start/end range. The shared isSearchByTime
 * flag and the per-tab loadSearchTab flags decide whether a request carries that range.
 */
package com.dalnoren.daishu.activity.ControlCar;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dalnoren.daishu.R;
import com.dalnoren.daishu.activity.BaseActivity;
import com.dalnoren.daishu.adapter.ChangeCar.ChangeCarStoreVpAdatper;
import com.dalnoren.daishu.adapter.carControl.ControlMessageActivityHistoryAdapter;
import com.dalnoren.daishu.adapter.carControl.SafeMessageActivityHistoryAdapter;
import com.dalnoren.daishu.adapter.carControl.WarnMessageActivityHistoryAdapter;
import com.dalnoren.daishu.bean.BaseDataBean;
import com.dalnoren.daishu.data.Global;
import com.dalnoren.daishu.listener.IBaseDataListener;
import com.dalnoren.daishu.presenter.BaseDataPresenter;
import com.dalnoren.daishu.utils.AllUtils;
import com.dalnoren.daishu.utils.DateTime;
import com.dalnoren.daishu.view.SuperRefreshLayout;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 汽车消息界面
 */

public class CarMessageActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Sent as the "type" request parameter; each tab's loader always sends its own code.
     */
    public static final int MESSAGE_CONTROL = 1;
    public static final int MESSAGE_WARN = 2;
    public static final int MESSAGE_SAFE = 3;
    /**
     * Picked dates are written to the start/end text views in this pattern, and the search button
     * reads those texts back through Date2ms.
     */
    public String mDateType = "yyyy/MM/dd";
    private String mTitle = "消息";
    /**
     * Created again each time a picker opens, and the picker's callback writes the chosen date
     * into it.
     */
    public Calendar mCalendar;
    public long mDateTimes;
    String mNewDatetime;
    public String[] mTabTitleMessage = new String[]{"控制", "警报", "安全"};

    public ImageView mIv_return_topbar_fragment_car_control;

    public TextView mTv_title_topbar_fragment_car_control;
    public ImageView mIv_add_topbar_fragment_car_control;
    public ViewPager mViewpager_message_activity_control_car;

    public TabLayout mTb_layout_message_activity_control_car;
    /**
     * Holds only the last page returned for a tab; it is overwritten on each successful load,
     * while the adapter keeps all rows.
     */
    public ArrayList<Map<String, String>> mTab1List;
    public ArrayList<Map<String, String>> mTab2List;
    public ArrayList<Map<String, String>> mTab3List;

    public SuperRefreshLayout mSr_tab1_message_activity;
    public ListView mListview_tab1_message_activity;
    public ControlMessageActivityHistoryAdapter mControlAdapter;
    /**
     * 1-based page counter. Refresh sets it to 1, load-more adds one before the request, and an
     * empty or failed page takes the step back.
     */
    public int mCurrtPageTab1;
    public ListView mListview_tab2_message_activity;
    public WarnMessageActivityHistoryAdapter mWarnAdapter;
    public int mCurrtPageTab2;
    public SafeMessageActivityHistoryAdapter mSafeAdapter;
    public int mCurrtPageTab3;
    public SuperRefreshLayout mSr_tab2_message_activity;
    public SuperRefreshLayout mSr_tab3_message_activity;

    public ListView mListview_tab3_message_activity;
    public TextView mTv_start_time_car_message_activity;
    public TextView mTv_end_time_car_message_activity;
    public Button mBtb_search_car_message_activity;
    /**
     * Milliseconds parsed from the date texts on each search click; 0 is treated as a missing
     * date.
     */
    public long mStartTimes;
    public long mEndTimes;

    public View mTab2View;
    public View mTab3View;
    /**
     * Pager pages in the order tab1, tab2, tab3, so a page's index is also its tab position.
     */
    public List<View> mLvViewPagerView;
    /**
     * True only while a search click loads the selected tab's first page; that tab's
     * loadSearchTab flag then keeps the range for its later pages.
     */
    public boolean isSearchByTime;
    /**
     * True once a time search has started on that tab. Later pages then keep its range and append
     * to the results instead of restarting at page 1.
     */
    public boolean loadSearchTab1;
    public boolean loadSearchTab2;
    public boolean loadSearchTab3;
    /**
     * Passed to the pager adapter as page titles, so its order must match the order of views in
     * mLvViewPagerView.
     */
    private String[] mTabTitle = new String[]{"控制", "警报", "安全"};
    private ChangeCarStoreVpAdatper mMChangeCarStoreVpAdatper;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_message_car_control);
        initView();
    }

    /**
     * The list must exist before the tab views add themselves, and initTablatyou runs last so the
     * pager adapter gets all three views.
     */
    private void initView() {
        mLvViewPagerView = new ArrayList<>();
        initTopBar();
        initBotom();
        initTab1();
        initTab2();
        initTab3();
        initTablatyou();
    }

    private void initTab3() {
        // Inflated without a parent; the pager shows it once it is added to mLvViewPagerView.
        mTab3View = View.inflate(this, R.layout.tab3_listview_message_activity, null);
        mSr_tab3_message_activity = (SuperRefreshLayout) mTab3View.findViewById(R.id.sr_tab3_message_activity);
        mListview_tab3_message_activity = (ListView) mTab3View.findViewById(R.id.listview_tab3_message_activity);

        mSafeAdapter = new SafeMessageActivityHistoryAdapter(this);

        mListview_tab3_message_activity.setAdapter(mSafeAdapter);
        mSr_tab3_message_activity.setCanLoadMore();
        mSr_tab3_message_activity.setSuperRefreshLayoutListener(new SuperRefreshLayout.SuperRefreshLayoutListener() {
            @Override
            public void onRefreshing() {
                // Refresh drops any search range on this tab, so the list restarts from page 1
                // unfiltered.
                mCurrtPageTab3 = 1;
                isSearchByTime = false;
                loadSearchTab3 = false;
                // Emptying the adapter first makes onSuccess take the setList branch for the new
                // first page.
                if (mSafeAdapter.getList() != null) {
                    mSafeAdapter.clearList();
                }
                loadTab3Data();
            }

            @Override
            public void onLoadMore() {
                // The page is raised before the request; the callbacks lower it again if nothing
                // comes back.
                mCurrtPageTab3++;
                loadTab3Data();
            }
        });
        mSr_tab3_message_activity.setRefreshingLoad();

        mLvViewPagerView.add(mTab3View);
    }

    private void loadTab3Data() {
        Map<String, String> params = new HashMap();
        params.put("type", MESSAGE_SAFE + "");
        // The first load after a search click clears the rows, restarts at page 1 and marks the
        // tab as searching. For example, at unfiltered page 3 a search sends page 1 with the
        // range, and a later load-more sends page 2 with the same range.
        if (isSearchByTime || loadSearchTab3) {
            params.put("startTime", mStartTimes + "");
            params.put("endTime", mEndTimes + "");
            if (mSafeAdapter.getList() != null) {
                if (!loadSearchTab3) {
                    mSafeAdapter.clearList();
                }
            }
            if (!loadSearchTab3) {
                mCurrtPageTab3 = 1;
            }
            loadSearchTab3 = true;
        }
        params.put("page", mCurrtPageTab3 + "");
        // A new presenter is made for each request.
        BaseDataPresenter presenter = new BaseDataPresenter(this);
        String url = "http://app.server.example/v1/KulalaMemberCar/getKulalaCarMsg";
        presenter.loadData(url, params, null, new IBaseDataListener() {

            @Override
            public void onSuccess(BaseDataBean bean) {
                // The response is used as a list of string maps; null or empty counts as no more
                // rows.
                mTab3List = (ArrayList<Map<String, String>>) bean.response;
                if (mTab3List != null && mTab3List.size() > 0) {
                    // Rows already shown means this is a later page, so they are appended;
                    // otherwise the page replaces the empty list.
                    if (mSafeAdapter.getList() != null && mSafeAdapter.getList().size() > 0) {
                        mSafeAdapter.addList(mTab3List);
                    } else {
                        mSafeAdapter.setList(mTab3List);
                    }
                    mSr_tab3_message_activity.onLoadComplete();
                } else {
                    // Taking back the load-more step means the next load-more asks for the same
                    // page again. For example, page 4 comes back empty, the counter goes back to
                    // 3, and the next load-more requests 4.
                    mSr_tab3_message_activity.onLoadComplete();
                    mCurrtPageTab3--;
                }
            }

            @Override
            public void onFailure(BaseDataBean bean) {
                // A failed load undoes the load-more increment, like an empty page, so the next
                // load-more asks for the same page again.
                isSearchByTime = false;
                mCurrtPageTab3--;
                mSr_tab3_message_activity.onLoadComplete();
            }

            @Override
            public void onError() {
                // An error is handled the same way as a failure: the search flag is dropped and
                // the page step is undone.
                isSearchByTime = false;
                mCurrtPageTab3--;
                mSr_tab3_message_activity.onLoadComplete();
            }
        });
    }

    /**
     * Builds the warning tab the same way as the safety tab, but with the warning adapter and its
     * own counter and flag.
     */
    private void initTab2() {

        mTab2View = View.inflate(this, R.layout.tab2_listview_message_activity, null);
        mSr_tab2_message_activity = (SuperRefreshLayout) mTab2View.findViewById(R.id.sr_tab2_message_activity);
        mListview_tab2_message_activity = (ListView) mTab2View.findViewById(R.id.listview_tab2_message_activity);
        mWarnAdapter = new WarnMessageActivityHistoryAdapter(this);
        mListview_tab2_message_activity.setAdapter(mWarnAdapter);
        mSr_tab2_message_activity.setCanLoadMore();
        mSr_tab2_message_activity.setSuperRefreshLayoutListener(new SuperRefreshLayout.SuperRefreshLayoutListener() {
            @Override
            public void onRefreshing() {
                isSearchByTime = false;
                loadSearchTab2 = false;
                mCurrtPageTab2 = 1;
                if (mWarnAdapter.getList() != null) {
                    mWarnAdapter.clearList();
                }
                loadTab2Data();
            }

            @Override
            public void onLoadMore() {
                mCurrtPageTab2++;
                loadTab2Data();
            }
        });
        mSr_tab2_message_activity.setRefreshingLoad();
        mLvViewPagerView.add(mTab2View);
    }

    /**
     * Loads one page of warning messages, with the same range, paging and rollback rules as the
     * safety tab.
     */
    private void loadTab2Data() {
        Map<String, String> params = new HashMap();
        params.put("type", MESSAGE_WARN + "");
        if (isSearchByTime || loadSearchTab2) {
            params.put("startTime", mStartTimes + "");
            params.put("endTime", mEndTimes + "");
            if (mWarnAdapter.getList() != null) {
                if (!loadSearchTab2) {
                    mWarnAdapter.clearList();
                }

            }
            if (!loadSearchTab2) {
                mCurrtPageTab2 = 1;
            }
            loadSearchTab2 = true;
        }
        params.put("page", mCurrtPageTab2 + "");

        BaseDataPresenter presenter = new BaseDataPresenter(this);
        String url = "http://app.server.example/v1/KulalaMemberCar/getKulalaCarMsg";
        presenter.loadData(url, params, null, new IBaseDataListener() {
            @Override
            public void onSuccess(BaseDataBean bean) {
                mTab2List = (ArrayList<Map<String, String>>) bean.response;
                if (mTab2List != null && mTab2List.size() > 0) {
                    if (mWarnAdapter.getList() != null && mWarnAdapter.getList().size() > 0) {
                        mWarnAdapter.addList(mTab2List);
                    } else {
                        mWarnAdapter.setList(mTab2List);
                    }
                    mSr_tab2_message_activity.onLoadComplete();
                } else {
                    mSr_tab2_message_activity.onLoadComplete();
                    mCurrtPageTab2--;
                }
            }

            @Override
            public void onFailure(BaseDataBean bean) {
                isSearchByTime = false;
                mCurrtPageTab2--;
                mSr_tab2_message_activity.onLoadComplete();
            }

            @Override
            public void onError() {
                isSearchByTime = false;
                mCurrtPageTab2--;
                mSr_tab2_message_activity.onLoadComplete();
            }
        });

    }

    private void initTab1() {
        // The view is kept only by mLvViewPagerView; unlike the other tabs, no field refers to it.
        View mTab1View;
        mTab1View = View.inflate(this, R.layout.tab1_listview_message_activity, null);

        mSr_tab1_message_activity = (SuperRefreshLayout) mTab1View.findViewById(R.id.sr_tab1_message_activity);

        mListview_tab1_message_activity = (ListView) mTab1View.findViewById(R.id.listview_tab1_message_activity);

        mControlAdapter = new ControlMessageActivityHistoryAdapter(this);
        mListview_tab1_message_activity.setAdapter(mControlAdapter);


        mSr_tab1_message_activity.setCanLoadMore();
        mSr_tab1_message_activity.setSuperRefreshLayoutListener(new SuperRefreshLayout.SuperRefreshLayoutListener() {
            @Override
            public void onRefreshing() {
                isSearchByTime = false;
                loadSearchTab1 = false;
                mCurrtPageTab1 = 1;
                if (mControlAdapter.getList() != null) {
                    mControlAdapter.clearList();
                }
                loadTab1Data();
            }

            @Override
            public void onLoadMore() {
                mCurrtPageTab1++;
                loadTab1Data();
            }
        });
        mSr_tab1_message_activity.setRefreshingLoad();
        mLvViewPagerView.add(mTab1View);
    }

    /**
     * Loads one page of control messages. It follows the same search, paging and empty-page rules
     * as the safety tab.
     */
    private void loadTab1Data() {
        Map<String, String> params = new HashMap();
        params.put("type", MESSAGE_CONTROL + "");
        if (isSearchByTime || loadSearchTab1) {

            params.put("startTime", mStartTimes + "");
            params.put("endTime", mEndTimes + "");
            if (mControlAdapter.getList() != null) {

                if (!loadSearchTab1) {
                    mControlAdapter.clearList();
                }
            }
            if (!loadSearchTab1) {
                mCurrtPageTab1 = 1;
            }
            loadSearchTab1 = true;
        }
        params.put("page", mCurrtPageTab1 + "");
        BaseDataPresenter presenter = new BaseDataPresenter(this);

        String url = "http://app.server.example/v1/KulalaMemberCar/getKulalaCarMsg";
        presenter.loadData(url, params, null, new IBaseDataListener() {
            @Override
            public void onSuccess(BaseDataBean bean) {
                mTab1List = (ArrayList<Map<String, String>>) bean.response;
                if (mTab1List != null && mTab1List.size() > 0) {
                    if (mControlAdapter.getList() != null && mControlAdapter.getList().size() > 0) {
                        mControlAdapter.addList(mTab1List);
                    } else {
                        mControlAdapter.setList(mTab1List);
                    }
                    mSr_tab1_message_activity.onLoadComplete();
                } else {
                    mSr_tab1_message_activity.onLoadComplete();
                    mCurrtPageTab1--;
                    mSr_tab1_message_activity.onLoadComplete();
                }
            }

            @Override
            public void onFailure(BaseDataBean bean) {
                isSearchByTime = false;
                mCurrtPageTab1--;
                mSr_tab1_message_activity.onLoadComplete();
            }

            @Override
            public void onError() {
                isSearchByTime = false;
                mCurrtPageTab1--;
                mSr_tab1_message_activity.onLoadComplete();
            }
        });

    }

    /**
     * The start and end date texts open date pickers, and the search button checks both dates
     * before searching.
     */
    private void initBotom() {
        mTv_start_time_car_message_activity = (TextView) findViewById(R.id.tv_start_time_car_message_activity);
        mTv_end_time_car_message_activity = (TextView) findViewById(R.id.tv_end_time_car_message_activity);
        mBtb_search_car_message_activity = (Button) findViewById(R.id.btb_search_car_message_activity);

        mTv_start_time_car_message_activity.setOnClickListener(this);
        mTv_end_time_car_message_activity.setOnClickListener(this);
        mBtb_search_car_message_activity.setOnClickListener(this);

    }

    private void initTablatyou() {
        mViewpager_message_activity_control_car = (ViewPager) findViewById(R.id.viewpager_message_activity_control_car);
        // TabLayout builds its tabs from this pager, so getSelectedTabPosition matches the page
        // index.
        mMChangeCarStoreVpAdatper = new ChangeCarStoreVpAdatper(mLvViewPagerView, mTabTitle);
        mViewpager_message_activity_control_car.setAdapter(mMChangeCarStoreVpAdatper);
        mTb_layout_message_activity_control_car = (TabLayout) findViewById(R.id.tb_layout_message_activity_control_car);
        mTb_layout_message_activity_control_car.setupWithViewPager(mViewpager_message_activity_control_car);
    }

    private void initTopBar() {
        mTv_title_topbar_fragment_car_control = (TextView) findViewById(R.id.tv_title_topbar_fragment_car_control);
        mIv_add_topbar_fragment_car_control = (ImageView) findViewById(R.id.iv_add_topbar_fragment_car_control);
        mIv_return_topbar_fragment_car_control = (ImageView) findViewById(R.id.iv_return_topbar_fragment_car_control);
        mTv_title_topbar_fragment_car_control.setText(mTitle);
        // This screen has no use for the top bar's add icon.
        mIv_add_topbar_fragment_car_control.setVisibility(View.GONE);

        mIv_return_topbar_fragment_car_control.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_start_time_car_message_activity:
                openDateTimeDialog(mTv_start_time_car_message_activity);

                break;
            case R.id.tv_end_time_car_message_activity:
                openDateTimeDialog(mTv_end_time_car_message_activity);

                break;
            case R.id.btb_search_car_message_activity:
                mStartTimes = AllUtils.getInstance().Date2ms(mTv_start_time_car_message_activity.getText().toString());
                mEndTimes = AllUtils.getInstance().Date2ms(mTv_end_time_car_message_activity.getText().toString());
                // Date2ms gives 0 for a date field that was never picked or can't be parsed, so
                // the search stops with a prompt.
                if (mStartTimes == 0 || mEndTimes == 0) {
                    Global.showToast("搜索必须有起止时间和终止时间", this);
                    return;
                }
                // The end must be strictly later than the start; the same day picked twice gives
                // equal values and is rejected.
                if (mEndTimes < mStartTimes || mEndTimes == mStartTimes) {
                    Global.showToast("起止时间必须小于终止时间", this);
                    return;
                }
                if (mStartTimes != 0 && mEndTimes != 0) {
                    searHistoryByTime();
                }

                break;
            case R.id.iv_return_topbar_fragment_car_control:
                finish();
                break;
        }
    }

    /**
     * Only the selected tab reloads with the time range; the other tabs keep their current rows.
     * The flag is set first so the load call picks up the range, and cleared after it so the other
     * tabs' later pages go out without it.
     */
    private void searHistoryByTime() {
        isSearchByTime = true;
        loadSearchTab1 = loadSearchTab2 = loadSearchTab3 = false;
        // Positions 0, 1 and 2 map to the control, warning and safety tabs, following the order
        // the views were added.
        switch (mTb_layout_message_activity_control_car.getSelectedTabPosition()) {
            case 0:
                loadTab1Data();
                break;
            case 1:
                loadTab2Data();
                break;
            case 2:
                loadTab3Data();
                break;
        }
        // loadTabNData reads the flag only when it starts, before the request returns, so clearing
        // it here limits the range to the tab just loaded.
        isSearchByTime = false;
    }

    /**
     * Opens a date picker set to today. Picking a date stores it in mCalendar and mDateTimes and
     * writes it to tv in mDateType format.
     */
    public long openDateTimeDialog(final TextView tv) {
        mCalendar = Calendar.getInstance(Locale.CHINA);
        DatePickerDialog dialog = new DatePickerDialog(this, android.R.style.Theme_DeviceDefault_Light_Dialog, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                mCalendar.set(Calendar.YEAR, year);
                // DatePicker months are 0-based, the same as Calendar.MONTH, so the value is
                // stored unchanged.
                mCalendar.set(Calendar.MONTH, month);
                mCalendar.set(Calendar.DATE, dayOfMonth);
                mDateTimes = mCalendar.getTimeInMillis();
                mNewDatetime = DateTime.getDateFormated(mDateType, mCalendar.getTimeInMillis());
                tv.setText(mNewDatetime);
            }
        }, mCalendar.get(Calendar.YEAR), mCalendar.get(Calendar.MONTH), mCalendar.get(Calendar.DAY_OF_MONTH));
        dialog.show();
        return mDateTimes;
    }


}
