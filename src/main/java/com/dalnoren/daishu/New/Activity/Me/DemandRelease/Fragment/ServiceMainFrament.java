/*
 * Shows a banner carousel above a paged, pull-to-refresh list of service demands that two tabs
 * filter by status. On creation the banner request runs first, and when it returns a non-empty
 * body its success callback makes the first list request. Later list loads come from tab clicks,
 * refresh, load more, re-showing the fragment and a successful return from the detail screen.
 * requestData posts the tab index and PAGE_INDEX, and updateUI switches between the list and the
 * no-data text. Opening a row needs a logged-in user; otherwise the login screen is started and
 * the host activity finishes.
 */
package com.dalnoren.daishu.New.Activity.Me.DemandRelease.Fragment;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.Frame.adapter.IAdapterListener;
import com.Frame.uitl.GsonUtils;
import com.Frame.uitl.UIUtil;
import com.Frame.view.MyScrollView;
import com.Http.DataCallBack;
import com.Http.OkHttpManager;
import com.dalnoren.daishu.New.Activity.Me.DemandRelease.ServiceDetailActivity;
import com.dalnoren.daishu.New.Adapter.DemandRelease.MainSerAdapter;
import com.dalnoren.daishu.New.Bean.New.Ser.SerMain.SerMainBannerBean;
import com.dalnoren.daishu.New.Bean.New.Ser.ServiceDemand.SerMainBean;
import com.dalnoren.daishu.R;
import com.dalnoren.daishu.activity.LoginActivity;
import com.dalnoren.daishu.data.Global;
import com.dalnoren.daishu.utils.HyUtil;
import com.dalnoren.daishu.utils.MyToast;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ServiceMainFrament extends Fragment implements IAdapterListener, OnRefreshListener, OnLoadmoreListener {
    private View view;
    private MyScrollView my_scoll;
    private String[] ordertitle = {"求帮忙", "已签约"};
    private TabLayout tabLayout;
    /**
     * Index of the selected tab, starting at 0, sent as the status filter.
     */
    private int position;
    private int width; //屏幕宽度
    private SmartRefreshLayout refreshLayout;
    private ListView list;
    private MainSerAdapter adapter;
    private List<SerMainBean> datas = new ArrayList<SerMainBean>();
    OkHttpManager okHttpManager;
    /**
     * One-based page number; load more raises it before the request and a failed later page lowers
     * it.
     */
    private int PAGE_INDEX = 1;
    private TextView txt_nodata, txt_title;
    private List<SerMainBannerBean> bannerdatas = new ArrayList<SerMainBannerBean>();
    /**
     * Only requestBanner reads this flag, and the banner's success sets it back to true.
     */
    private boolean fragmentchange = true;

    @SuppressLint("WrongViewCast")
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        view = LayoutInflater.from(getActivity()).inflate(R.layout.frament_servicemain, null);
        width = getActivity().getResources().getDisplayMetrics().widthPixels;
        my_scoll = (MyScrollView) view.findViewById(R.id.my_scoll);
        // The carousel width is the screen width minus the value UIUtil.px2dp returns for 20.
        my_scoll.getLayoutParams().width = (int) (width - UIUtil.px2dp(getActivity(), 20));
        // Integer division runs first: a 1080 pixel wide screen gives 1080 / 7 = 154, times 2 =
        // 308 pixels high.
        my_scoll.getLayoutParams().height = width / 7 * 2;
        my_scoll.hidePoint();
        tabLayout = (TabLayout) view.findViewById(R.id.tab);
        list = (ListView) view.findViewById(R.id.list);
        txt_nodata = (TextView) view.findViewById(R.id.txt_nodata);
        refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.refresh);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadmoreListener(this);
        okHttpManager = OkHttpManager.getInstance();
        initTab();
        // The list is not requested here; it loads only from the banner's success callback.
        requestBanner();
        return view;
    }

    private void requestBanner() {
        okHttpManager.setShowDialog(getActivity(),fragmentchange);
        HashMap<String, String> map = new HashMap<String, String>();
        // type is sent as the constant "18" with no page, and the banner is requested only from
        // onCreateView.
        map.put("type", "18");
        okHttpManager.postRequest(getActivity(), R.string.LUNBOINDEX, map, new DataCallBack() {
            @Override
            protected void onFailure(String data, String other, String msg) {
                okHttpManager.hideLoading();
                // Shows msg without checking it for emptiness, unlike the list request's failure.
                MyToast.show(getActivity(), msg);
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadmore();
                // A failed banner request makes no list request, so the list stays empty until a
                // tab click, refresh or load more.
                bannerdatas = new ArrayList<>();
                updateUI();
            }

            @Override
            protected void onSuccess(String data, String other, String msg) {
                okHttpManager.hideLoading();
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadmore();
                okHttpManager.hideLoading();
                // An empty body ends the chain here, with no list request.
                if (HyUtil.isNoEmpty(data)) {
                    bannerdatas = GsonUtils.jsonToArrayList(data, SerMainBannerBean.class);
                    if (HyUtil.isNoEmpty(bannerdatas)) {
                        initScroll();
                    }
                    // true keeps the current list and page, which on first load are the empty list
                    // and page 1.
                    fragmentchange = true;
                    requestData(true);
                }
            }
        });
    }

    private void initScroll() {
        // Only banners with a non-empty thumb are added, and startAuto and show run after each
        // such image, so one such image is enough to start the carousel.
        for (SerMainBannerBean bean : bannerdatas) {
            if (HyUtil.isNoEmpty(bean.getThumb())) {
                my_scoll.addImage(bean.getThumb());
                my_scoll.startAuto();
                my_scoll.show();
            }
        }
    }

    private void initTab() {
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        for (int i = 0; i < ordertitle.length; i++) {
            tabLayout.addTab(tabLayout.newTab().setText(ordertitle[i]));
        }
//          反射获取每个 Tab 的 mView，设置点击监听
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab lt = tabLayout.getTabAt(i);
            if (lt == null) return;
            Class c = lt.getClass();
            Field f = null;
            try {
                f = c.getDeclaredField("mView");
                f.setAccessible(true);
                View lbl = (View) f.get(lt);
                if (lbl == null) return;
                // The tab index is stored as the tag and read back on click to set position.
                lbl.setTag(i);
                lbl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        position = (int) view.getTag();
                        PAGE_INDEX = 1;
                        fragmentchange = true;
                        // false also clears the list and sets page 1 inside requestData.
                        requestData(false);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * false (tab click, published demand) empties the list and asks for page 1; true keeps it so a
     * later page can be appended. fragmentchange is not passed to setShowDialog here; only
     * requestBanner passes it.
     */
    public void requestData(boolean ifScoll) {
        if (!ifScoll) {
            datas = new ArrayList<SerMainBean>();
            PAGE_INDEX = 1;
        }
        HashMap<String, String> map = new HashMap<String, String>();
        // Example: the second tab on its third page sends status "1" and page "3".
        map.put("status", position + "");
        map.put("page", PAGE_INDEX + "");
        okHttpManager.postRequest(getActivity(), R.string.MEMBERTASKGETTASK, map, new DataCallBack() {
            @Override
            protected void onFailure(String data, String other, String msg) {
                okHttpManager.hideLoading();
                if (HyUtil.isNoEmpty(msg)) {
                    MyToast.show(getActivity(), msg);
                }
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadmore();
                // A failed later page keeps the rows and is asked for again on the next load more.
                if (PAGE_INDEX > 1) {
                    PAGE_INDEX--;
                } else {
                    // A failed page 1 empties the list, so updateUI shows the no-data text.
                    datas = new ArrayList<>();
                }
                updateUI();
            }

            @Override
            protected void onSuccess(String data, String other, String msg) {
                okHttpManager.hideLoading();
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadmore();
                if (HyUtil.isNoEmpty(data)) {
                    // Page 1 replaces the list and turns load more on, and later pages append. An
                    // empty page turns load more off, with a toast after page 1.
                    if (HyUtil.isNoEmpty(GsonUtils.jsonToArrayList(data, SerMainBean.class))) {
                        if (PAGE_INDEX == 1) {
                            datas = GsonUtils.jsonToArrayList(data, SerMainBean.class);
                            refreshLayout.setEnableLoadmore(true);
                        } else {
                            // Appending changes datas in place, and updateUI still passes it to
                            // adapter.refresh.
                            datas.addAll(GsonUtils.jsonToArrayList(data, SerMainBean.class));
                        }
                    } else { //没有数据了
                        if (PAGE_INDEX == 1) { //第一页就没有数据
                            datas = new ArrayList<>();
                            refreshLayout.setEnableLoadmore(false);
                        } else {
                            refreshLayout.setEnableLoadmore(false);
                            MyToast.show(getActivity(), "没有更多了哦~~");
                        }
                    }
                } else {
                    // An empty response body clears the list for any page and leaves load more as
                    // it was.
                    datas = new ArrayList<>();
                }
                updateUI();
            }
        });
    }

    /**
     * Switches the no-data text against the list, builds the adapter once and passes every later
     * list to refresh, since datas is often replaced by a new list.
     */
    public void updateUI() {
        if (HyUtil.isNoEmpty(datas)) {
            txt_nodata.setVisibility(View.GONE);
            list.setVisibility(View.VISIBLE);
        } else {
            txt_nodata.setVisibility(View.VISIBLE);
            list.setVisibility(View.GONE);
        }

        if (adapter == null) {
            adapter = new MainSerAdapter(getActivity(), datas);
            adapter.setListener(this);
            list.setAdapter(adapter);
        } else {
            adapter.refresh(datas);
        }
    }


    @Override
    public void onViewClick(int clickId, Object data, int position) {
        switch (clickId) {
            case R.id.lly_click:
                // A logged-out user is sent to the login screen and the host activity is finished,
                // and no row is opened.
                if (!Global.checkoutLogin(getActivity())) {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                    getActivity().finish();
                } else {
                    // State "0" opens the detail for status "0" or "1". State "1" opens it for any
                    // status, setting C_FLAG2 to "fabu" for status "0" or "fabuyifinish" for
                    // status "1". State "2" opens it unless status is "2". The row goes in as
                    // C_FLAG, and request code 999 triggers the reload in onActivityResult.
                    if (datas.get(position).getState().equals("0")) //已发布
                    {
                        if (datas.get(position).getStatus().equals("0"))
                        {
                            Intent intent = new Intent(getActivity(), ServiceDetailActivity.class);
                            intent.putExtra("C_FLAG", datas.get(position));
                            startActivityForResult(intent,999);
                        }
                        else if (datas.get(position).getStatus().equals("1")) {
                            Intent intent = new Intent(getActivity(), ServiceDetailActivity.class);
                            intent.putExtra("C_FLAG", datas.get(position));
                            startActivityForResult(intent,999);
                        }

                    } else if (datas.get(position).getState().equals("1")) //已签约
                    {
                        Intent intent = new Intent(getActivity(), ServiceDetailActivity.class);
                        if (datas.get(position).getStatus().equals("0"))
                        {
                            intent.putExtra("C_FLAG2", "fabu");
                        }
                        else if (datas.get(position).getStatus().equals("1"))
                        {
                            intent.putExtra("C_FLAG2", "fabuyifinish");
                        }
                        intent.putExtra("C_FLAG", datas.get(position));
                        startActivityForResult(intent,999);
                    } else if (datas.get(position).getState().equals("2"))//已关闭
                    {
                        if (!datas.get(position).getStatus().equals("2")) {
                            Intent intent = new Intent(getActivity(), ServiceDetailActivity.class);
                            intent.putExtra("C_FLAG", datas.get(position));
                            startActivityForResult(intent,999);
                        }

                    }
                }
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode==999)
        {
            if (resultCode == getActivity().RESULT_OK) {
                // The list is emptied and reloaded from page 1.
                datas = new ArrayList<>();
                PAGE_INDEX = 1;
                fragmentchange=true;
                // true is passed because datas and PAGE_INDEX were reset just above.
                requestData(true);
            }
        }

    }

    @Override
    public void onLoadmore(RefreshLayout refreshlayout) {
        // Raised before the request, and onFailure lowers it again if this page fails.
        PAGE_INDEX++;
        fragmentchange=true;
        requestData(true);
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        PAGE_INDEX = 1;
        // Only the banner list is cleared; no banner request is made and my_scoll is not touched,
        // while on success the page 1 result replaces the list.
        bannerdatas=new ArrayList<>();
        fragmentchange=true;
        requestData(true);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // Re-showing reloads page 1 for the current tab; the false flag is read only by
            // requestBanner, which does not run here.
            PAGE_INDEX = 1;
            fragmentchange=false;
            requestData(true);
        }
    }

    public void initData() {

    }


    public void onViewClick(View view) {

    }

    public void sendMsg(int what, Object obj) {

    }
}
