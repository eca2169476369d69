/*
 * Shows the current user's service demands as a paged, pull-to-refresh list filtered by two rows
 * of tabs. The first row picks which endpoint is called, and the index of the second row's tab is
 * sent as the status filter. Tab clicks, refresh, load more, a return from the detail screen and
 * re-showing the fragment all go through requestData, which posts the page and status and hands
 * the result to updateUI. Before each request these triggers reset or advance the shared fields
 * positionone, positiontwo, PAGE_INDEX and datas. Tapping a row opens the detail screen with
 * request code 999, so a successful return reloads page 1.
 */
package com.dalnoren.daishu.New.Activity.Me.DemandRelease.Fragment;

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
import com.Http.DataCallBack;
import com.Http.OkHttpManager;
import com.dalnoren.daishu.New.Activity.Me.DemandRelease.ServiceDetailActivity;
import com.dalnoren.daishu.New.Adapter.DemandRelease.MeSerAdapter;
import com.dalnoren.daishu.New.Bean.New.Ser.ServiceDemand.SerMainBean;
import com.dalnoren.daishu.R;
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

public class MeFragment extends Fragment implements OnRefreshListener, OnLoadmoreListener, IAdapterListener  {

    private View view;
    private TabLayout tab_one, tab_two;
    private String[] arrone = {"我发布", "我参与"};
    private String[] arrtwo = {"已发布", "已签约", "已关闭"};
    /**
     * Selected tab indexes, both starting at 0: positionone picks the endpoint and positiontwo is
     * sent as status.
     */
    private int positionone, positiontwo;
    private SmartRefreshLayout refreshLayout;
    private ListView list;
    private MeSerAdapter adapter;
    private List<SerMainBean> datas = new ArrayList<>();
    OkHttpManager okHttpManager;
    /**
     * One-based page number sent with each request; load more raises it first and a failed later
     * page lowers it back.
     */
    private int PAGE_INDEX = 1;
    private TextView txt_nodata;
    /**
     * Passed to setShowDialog on each request; every trigger sets it true except onHiddenChanged,
     * which sets it false.
     */
    private boolean fragmentchange = true;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_mine, null);
        tab_one = (TabLayout) view.findViewById(R.id.tab_one);
        tab_two = (TabLayout) view.findViewById(R.id.tab_two);
        refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.refresh);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadmoreListener(this);
        list = (ListView) view.findViewById(R.id.list);
        txt_nodata = (TextView) view.findViewById(R.id.txt_nodata);
        okHttpManager = OkHttpManager.getInstance();
        // The tabs are built before the first request, which uses the default indexes 0 and 0, so
        // the first screen asks the first endpoint for status 0, page 1.
        initOneTab();
        initTwoTab();
        fragmentchange = true;
        requestData();
        return view;
    }

    private void initTwoTab() {
        tab_two.setTabMode(TabLayout.MODE_FIXED);
        for (int i = 0; i < arrtwo.length; i++) {
            tab_two.addTab(tab_two.newTab().setText(arrtwo[i]));
        }
//          反射获取每个 Tab 的 mView，设置点击监听
        for (int i = 0; i < tab_two.getTabCount(); i++) {
            // Each tab's view is read from its mView field by reflection. A null tab or view
            // returns from the whole method, so later tabs get no listener, while an exception is
            // printed and the loop moves on to the next tab.
            TabLayout.Tab lt = tab_two.getTabAt(i);
            if (lt == null) return;
            Class c = lt.getClass();
            Field f = null;
            try {
                f = c.getDeclaredField("mView");
                f.setAccessible(true);
                View lbl = (View) f.get(lt);
                if (lbl == null) return;
                // The tab index is kept as the view's tag so the click code can tell which tab was
                // tapped.
                lbl.setTag(i);
                lbl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // A click always starts over at page 1 with an empty list, even on the tab
                        // already selected, and positionone is left as it was.
                        datas = new ArrayList<>();
                        positiontwo = (int) view.getTag();
                        PAGE_INDEX = 1;
                        fragmentchange = true;
                        requestData();
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void initOneTab() {
        tab_one.setTabMode(TabLayout.MODE_FIXED);
        for (int i = 0; i < arrone.length; i++) {
            tab_one.addTab(tab_one.newTab().setText(arrone[i]));
        }
//          反射获取每个 Tab 的 mView，设置点击监听
        for (int i = 0; i < tab_one.getTabCount(); i++) {
            TabLayout.Tab lt = tab_one.getTabAt(i);
            if (lt == null) return;
            Class c = lt.getClass();
            Field f = null;
            try {
                f = c.getDeclaredField("mView");
                f.setAccessible(true);
                View lbl = (View) f.get(lt);
                if (lbl == null) return;
                lbl.setTag(i);
                lbl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        datas = new ArrayList<>();
                        positionone = (int) view.getTag();
                        PAGE_INDEX = 1;
                        fragmentchange = true;
                        requestData();
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void initData() {
    }

    public void requestData() {
        // A page 1 result replaces the list and later pages are appended to it.
        HashMap<String, String> map = new HashMap<String, String>();
        // Example: the second tab in the first row and the third tab in the second row give status
        // "2", page "1" and the GETPARTAKE endpoint.
        map.put("status", positiontwo + "");
        map.put("page", PAGE_INDEX + "");
        // Holds a string resource id, not the address text, and postRequest receives that id.
        int url;
        if (positionone == 0) {
            url = R.string.GETREALEASE;
        } else {
            url = R.string.GETPARTAKE;
        }
        okHttpManager.setShowDialog(getActivity(),fragmentchange);
        okHttpManager.postRequest(getActivity(), url, map, new DataCallBack() {
            @Override
            protected void onFailure(String data, String other, String msg) {
                if (HyUtil.isNoEmpty(msg)) {
                    MyToast.show(getActivity(), msg);
                }
                // Both finish calls run because the callback does not know whether a refresh or a
                // load more started the request.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadmore();
                // A failed later page keeps the rows and is asked for again on the next load more.
                if (PAGE_INDEX > 1) {
                    PAGE_INDEX--;
                } else {
                    // A failed page 1 leaves an empty list, so updateUI shows the no-data text.
                    datas = new ArrayList<>();
                }
                updateUI();
            }

            @Override
            protected void onSuccess(String data, String other, String msg) {
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadmore();
                if (HyUtil.isNoEmpty(data)) {
                    // The response text is parsed again for each use below, and an empty parse
                    // result counts as no more data.
                    if (HyUtil.isNoEmpty(GsonUtils.jsonToArrayList(data, SerMainBean.class))) {
                        if (PAGE_INDEX == 1) {
                            datas = GsonUtils.jsonToArrayList(data, SerMainBean.class);
                            refreshLayout.setEnableLoadmore(true);
                        } else {
                            datas.addAll(GsonUtils.jsonToArrayList(data, SerMainBean.class));
                        }
                    } else { //没有数据了
                        if (PAGE_INDEX == 1) { //第一页就没有数据
                            datas = new ArrayList<>();
                            // An empty page turns load more off; page 1 with rows turns it back on.
                            refreshLayout.setEnableLoadmore(false);
                        } else {
                            // Beyond page 1, PAGE_INDEX stays at the empty page's number, and load
                            // more is enabled again only by a page 1 result that has rows.
                            refreshLayout.setEnableLoadmore(false);
                            MyToast.show(getActivity(), "没有更多了哦~~");
                        }
                    }
                } else {
                    // An empty response body clears the list whatever the page, unlike an empty
                    // parsed array, and leaves load more as it was.
                    datas = new ArrayList<>();
                }
                updateUI();
            }
        });
    }

    /**
     * Switches between the no-data text and the list, builds the adapter on first use and passes
     * every later list to refresh, because datas is often replaced by a new list rather than
     * changed in place.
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
            adapter = new MeSerAdapter(getActivity(), datas);
            adapter.setListener(this);
            list.setAdapter(adapter);
        } else {
            adapter.refresh(datas);
        }
    }

    @Override
    public void onLoadmore(RefreshLayout refreshlayout) {
        // The page is advanced before the request, and onFailure undoes it if that page fails.
        PAGE_INDEX++;
        fragmentchange = true;
        requestData();
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        PAGE_INDEX = 1;
        // The list is cleared before the response arrives, and the page 1 result then replaces it.
        datas = new ArrayList<>();
        fragmentchange = true;
        requestData();
    }

    @Override
    public void onViewClick(int clickId, Object data, int position) {
        Bundle bundle = new Bundle();
        switch (clickId) {
            case R.id.lly_click:
                // State "0" opens the detail for status "0" or "1". State "1" opens it for any
                // status but "2", adding C_FLAG2 "fabu" for status "0" or "fabuyifinish" for
                // status "1". State "2" opens it for any status but "2". Other rows do nothing,
                // and the row object is passed as C_FLAG.
                if (datas.get(position).getState().equals("0")) //已发布
                {
                    if (datas.get(position).getStatus().equals("0"))
                    {
                        Intent intent = new Intent(getActivity(), ServiceDetailActivity.class);
                        intent.putExtra("C_FLAG", datas.get(position));
                        // Request code 999 is the one onActivityResult checks before it reloads.
                        startActivityForResult(intent,999);
                    }
                    else if (datas.get(position).getStatus().equals("1")) {
                        Intent intent = new Intent(getActivity(), ServiceDetailActivity.class);
                        intent.putExtra("C_FLAG", datas.get(position));
                        startActivityForResult(intent,999);
                    }

                } else if (datas.get(position).getState().equals("1")) //已签约
                {
                    if (!datas.get(position).getStatus().equals("2")) {
                        Intent intent = new Intent(getActivity(), ServiceDetailActivity.class);
                        if (datas.get(position).getStatus().equals("0"))
                        {
                            intent.putExtra("C_FLAG2", "fabu");
                        }
                        else if (datas.get(position).getStatus().equals("1")) {
                            intent.putExtra("C_FLAG2", "fabuyifinish");
                        }
                        intent.putExtra("C_FLAG", datas.get(position));
                        startActivityForResult(intent,999);
                    }

                } else if (datas.get(position).getState().equals("2"))//已关闭
                {
                    if (!datas.get(position).getStatus().equals("2")) {
                        Intent intent = new Intent(getActivity(), ServiceDetailActivity.class);
                        intent.putExtra("C_FLAG", datas.get(position));
                        startActivityForResult(intent,999);
                    }

                }
                break;
        }
    }
    //详情页返回成功后刷新列表
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Reloads from page 1 only when the detail screen returns RESULT_OK for request 999.
        if (requestCode==999)
        {
            if (resultCode == getActivity().RESULT_OK) {
                // The list is not cleared here; the page 1 response replaces it, or empties it on
                // failure.
                PAGE_INDEX = 1;
                fragmentchange=true;
                requestData();
            }
        }

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Each re-show reloads page 1 for the current tabs, with fragmentchange false and without
        // clearing the list first.
        if (!hidden) {
            PAGE_INDEX = 1;
            fragmentchange=false;
            requestData();
        }
    }
}
