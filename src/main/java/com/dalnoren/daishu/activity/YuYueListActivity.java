/*
 * Shows a paged list of bespeak orders that the user filters with five status tabs, where each
 * tab's index is sent as the status code. The intent extra C_FLAG chooses which tab starts
 * selected, and updatetab builds the tabs and runs the first load. Pull-to-refresh, load-more, tab
 * clicks and a finished cancel all change mCurrentPage and clickposition and then call getList,
 * which fills or extends the adapter. Row actions from the adapter come back through click, which
 * leads to a cancel confirmation, the detail screen or a payment web page.
 */
package com.dalnoren.daishu.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.dalnoren.daishu.Dialog.WarnDialog;
import com.dalnoren.daishu.Interface.OrderDetailListener;
import com.dalnoren.daishu.R;
import com.dalnoren.daishu.adapter.YuYueListAdapter;
import com.dalnoren.daishu.bean.BaseDataBean;
import com.dalnoren.daishu.data.Global;
import com.dalnoren.daishu.data.TypevauleGotoDictionary;
import com.dalnoren.daishu.listener.IBaseDataListener;
import com.dalnoren.daishu.presenter.BaseDataPresenter;
import com.dalnoren.daishu.utils.HyUtil;
import com.dalnoren.daishu.view.SuperRefreshLayout;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Registers itself as the adapter's OrderDetailListener so that row buttons call back into click
 * and clickOrderdetail.
 */
public class YuYueListActivity extends BaseActivity implements OrderDetailListener {

    private ListView lv_recommend_activity;
    private SuperRefreshLayout sr_recommend_activity;
    private Context context;
    private YuYueListAdapter yuYueListAdapter;
    private ImageView back;
    private ArrayList<Map<String, String>> list;
    /**
     * The server page number starts at 1. Refresh, tab change and cancel set it back to 1,
     * load-more raises it before the request, and onFailure or onError lower it again when it is
     * above 1.
     */
    private int mCurrentPage = 1;
    private TabLayout tabLayout;
    /**
     * The array index of each title is the status code sent to the server, so the order of these
     * entries must match the server's status values.
     */
    private String[] title = new String[]{"未接单", "已接单", "待付款", "已完成", "已拒绝"};
    /**
     * Holds the index of the selected tab, which doubles as the status parameter for every reload.
     */
    private int clickposition = 0;
    /**
     * Only "0" to "4" add tabs in updatetab. Any other value leaves the TabLayout empty, yet
     * status 0 is still loaded.
     */
    private String flag = "0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yuyuelist_layout);
        context = this;

        initView();
    }

    private void initView() {

        if (getIntent() != null) {
            // An empty or missing extra keeps the default "0", which selects the first tab.
            if (HyUtil.isNoEmpty(getIntent().getStringExtra("C_FLAG"))) {
                flag = getIntent().getStringExtra("C_FLAG");
            }

        }

        tabLayout = (TabLayout) findViewById(R.id.circle_tab);
        lv_recommend_activity = (ListView) findViewById(R.id.lv_recommend_activity);
        sr_recommend_activity = (SuperRefreshLayout) findViewById(R.id.sr_recommend_activity);
        sr_recommend_activity.setListView(lv_recommend_activity);
        sr_recommend_activity.setCanLoadMore();
        sr_recommend_activity.setSuperRefreshLayoutListener(new SuperRefreshLayout.SuperRefreshLayoutListener() {
            @Override
            public void onRefreshing() {
                // Clearing first makes onSuccess call setList, so page 1 replaces the old rows
                // instead of being appended to them.
                mCurrentPage = 1;
                if (yuYueListAdapter.getList() != null) {
                    yuYueListAdapter.clearList();
                }
                getList(clickposition);
            }

            @Override
            public void onLoadMore() {
                // Raised before the request is sent. The failure callbacks undo this so the next
                // load-more asks for the same page again.
                mCurrentPage++;
                getList(clickposition);
            }
        });
        back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The refresh and tab listeners use this adapter, so it must exist before updatetab starts
        // the first load.
        yuYueListAdapter = new YuYueListAdapter(context);
        yuYueListAdapter.setListener(this);
        lv_recommend_activity.setAdapter(yuYueListAdapter);
        updatetab();

    }


    /**
     * Adds the five tabs with the one chosen by flag selected, loads that tab's first page, and
     * then attaches a reload click handler to the view behind each tab.
     */
    private void updatetab() {

        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        // For example, flag "2" selects the third tab and sets clickposition to 2, so the first
        // request sends status "2".
        if (flag.equals("0")) {
            clickposition = 0;
            tabLayout.addTab(tabLayout.newTab().setText(title[0]), true);
            tabLayout.addTab(tabLayout.newTab().setText(title[1]), false);
            tabLayout.addTab(tabLayout.newTab().setText(title[2]), false);
            tabLayout.addTab(tabLayout.newTab().setText(title[3]), false);
            tabLayout.addTab(tabLayout.newTab().setText(title[4]), false);
        } else if (flag.equals("1")) {
            clickposition = 1;
            tabLayout.addTab(tabLayout.newTab().setText(title[0]), false);
            tabLayout.addTab(tabLayout.newTab().setText(title[1]), true);
            tabLayout.addTab(tabLayout.newTab().setText(title[2]), false);
            tabLayout.addTab(tabLayout.newTab().setText(title[3]), false);
            tabLayout.addTab(tabLayout.newTab().setText(title[4]), false);
        } else if (flag.equals("2")) {
            clickposition = 2;
            tabLayout.addTab(tabLayout.newTab().setText(title[0]), false);
            tabLayout.addTab(tabLayout.newTab().setText(title[1]), false);
            tabLayout.addTab(tabLayout.newTab().setText(title[2]), true);
            tabLayout.addTab(tabLayout.newTab().setText(title[3]), false);
            tabLayout.addTab(tabLayout.newTab().setText(title[4]), false);
        } else if (flag.equals("3")) {
            clickposition = 3;
            tabLayout.addTab(tabLayout.newTab().setText(title[0]), false);
            tabLayout.addTab(tabLayout.newTab().setText(title[1]), false);
            tabLayout.addTab(tabLayout.newTab().setText(title[2]), false);
            tabLayout.addTab(tabLayout.newTab().setText(title[3]), true);
            tabLayout.addTab(tabLayout.newTab().setText(title[4]), false);
        } else if (flag.equals("4")) {
            clickposition = 4;
            tabLayout.addTab(tabLayout.newTab().setText(title[0]), false);
            tabLayout.addTab(tabLayout.newTab().setText(title[1]), false);
            tabLayout.addTab(tabLayout.newTab().setText(title[2]), false);
            tabLayout.addTab(tabLayout.newTab().setText(title[3]), false);
            tabLayout.addTab(tabLayout.newTab().setText(title[4]), true);
        }

        // The first load runs before the click hooks are attached, so a failure in the reflection
        // loop below does not stop the initial list from loading.
        getList(clickposition);

        // The tab's view is only reachable through reflection; hook its clicks to reload the list
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab == null) {
                // A null tab ends the whole loop, so the tabs after it get no reload handler.
                return;
            }
            Class tabClass = tab.getClass();
            Field tabView;
            try {
                // Reads the tab's private field "mView" by reflection. If the lookup throws, the
                // catch prints the error and that tab gets no reload handler.
                tabView = tabClass.getDeclaredField("mView");
                tabView.setAccessible(true);
                View view = (View) tabView.get(tab);
                if (view == null) {
                    return;
                }
                // The tab index is stored as the view tag so that each listener can find out which
                // tab was clicked.
                view.setTag(i);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mCurrentPage = 1;
                        if (yuYueListAdapter.getList() != null) {
                            yuYueListAdapter.clearList();
                        }
                        // The Integer stored by setTag is unboxed here and becomes the new status
                        // filter for later refreshes and load-mores.
                        clickposition = (int) v.getTag();
                        getList(clickposition);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    private void getList(int clickposition) {

        HashMap<String, String> params = new HashMap<>();
        // Both values are sent as decimal strings. For example, page 2 of the completed tab sends
        // page "2" and status "3".
        params.put("page", mCurrentPage + "");
        params.put("status", clickposition + "");
        BaseDataPresenter baseDataPresenter = new BaseDataPresenter(context);
        baseDataPresenter.loadData("http://app.example/v1/Bespeak/get_bespeak_list", params, null, new IBaseDataListener() {
            @Override
            public void onSuccess(BaseDataBean base) {
                // This cast is unchecked and relies on the presenter having parsed the response
                // into a list of string maps.
                list = (ArrayList<Map<String, String>>) base.response;
                if (list != null && list.size() > 0) {
                    // Appends when rows are already shown, otherwise sets them. After a reset page
                    // 1 therefore replaces the rows, while page 2 and later pages are added under
                    // them.
                    if (yuYueListAdapter.getList() != null && yuYueListAdapter.getList().size() > 0)
                        yuYueListAdapter.addList(list);
                    else
                        yuYueListAdapter.setList(list);
                    sr_recommend_activity.onLoadComplete();
                } else {
                    // An empty page only shows a toast and leaves the shown rows and mCurrentPage
                    // as they are.
                    Global.showToast("暂无预约清单", context);
                    sr_recommend_activity.onLoadComplete();
                }
            }

            @Override
            public void onFailure(BaseDataBean base) {
                // The server's message is shown as it arrives, and the page counter is then
                // stepped back.
                Global.showToast(base.msg, context);
                if (mCurrentPage > 1) mCurrentPage--;
                sr_recommend_activity.onLoadComplete();
            }

            @Override
            public void onError() {
                if (mCurrentPage > 1) mCurrentPage--;
                sr_recommend_activity.onLoadComplete();
            }
        });
    }


    @Override
    public void click(String status, String payment, String payParam, String id) {
        // "0" and "2" both go to the cancel endpoint after confirmation; only the dialog text
        // differs. "3" opens the detail page when payment is "1" and otherwise starts payment.
        // Other codes do nothing.
        if (status.equals("0")) {
            cancleRequest(id, "是否取消订单?");
        } else if (status.equals("3")) {
            if (payment.equals("1")) {
                Intent intent = new Intent(YuYueListActivity.this, YuYueDetailActivity.class);
                intent.putExtra("order_id", id);
                startActivity(intent);
            } else {
                // The payment parameter, not the order id, is handed on and becomes the path
                // suffix of the payment URL.
                payRequest(payParam);
            }
        } else if (status.equals("2")) {
            cancleRequest(id, "是否删除订单?");
        }
    }

    @Override
    public void clickOrderdetail(String id) {

    }

    private void payRequest(String id) {
        // The URL comes from the global H5Map under "buy_bespeak". The activity then finishes, so
        // leaving the web page does not return to this list.
        intentToWeb(Global.H5Map.get("buy_bespeak"), id);
        finish();
    }


    public void intentToWeb(String url, String id) {
        // Stops at once if Global.checkoutLogin reports that the user is not logged in.
        if (!Global.checkoutLogin(YuYueListActivity.this)) {
            return;
        }
        // "#" means there is no target, so nothing opens.
        if (url.equals("#")) {
            return;
        }
        if (url.startsWith("http://dalnoren-app/open_tabview")) {
            TypevauleGotoDictionary typevauleGotoDictionary = new TypevauleGotoDictionary(this);
            typevauleGotoDictionary.gotoViewChoose(url);
        } else if (url != null) {
            Intent intent = new Intent(YuYueListActivity.this, WebActivity.class);
            intent.putExtra("url", url + "/" + id);
            startActivity(intent);
        }
    }


    private void cancleRequest(final String id, String s) {

        // The cancel request is sent only after the user confirms in the WarnDialog, and the
        // dialog text s is the only thing that differs between callers.
        new WarnDialog(context, s, new WarnDialog.EnsureListener() {
            @Override
            public void ensure() {
                //申请取消

                HashMap<String, String> params = new HashMap<>();
                params.put("id", id);
                BaseDataPresenter baseDataPresenter = new BaseDataPresenter(context);
                baseDataPresenter.loadData("http://app.example/v1/Bespeak/cancel", params, null, new IBaseDataListener() {
                    @Override
                    public void onSuccess(BaseDataBean base) {
                        Global.showToast("取消成功", context);
                        // After a successful cancel, page 1 of the current tab is reloaded from
                        // scratch so that the cancelled order's new state appears.
                        mCurrentPage = 1;
                        if (yuYueListAdapter.getList() != null) {
                            yuYueListAdapter.clearList();
                        }
                        getList(clickposition);
                    }

                    @Override
                    public void onFailure(BaseDataBean base) {
                        // A failed cancel only shows the server message, and the list is left
                        // unchanged.
                        Global.showToast(base.msg, context);
                    }

                    @Override
                    public void onError() {

                    }
                });
            }
        }).show();

    }

}
