/*
 * Lists instalment plans for one goods item, whose id comes from the C_FLAG_ID intent extra. The
 * id is posted as goodsid to the endpoint named by the PAYMENTS string resource, and the parsed
 * list is shown. Refresh and load-more both clear the list and repeat the same single request.
 * Each response replaces datas wholesale before updateUI toggles the empty view and feeds the
 * adapter.
 */
package com.dalnoren.daishu.New.Activity.ShopCar;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.Frame.adapter.IAdapterListener;
import com.Frame.uitl.GsonUtils;
import com.Http.DataCallBack;
import com.Http.OkHttpManager;
import com.dalnoren.daishu.New.Adapter.CarShop.ShopCarStageAdapter;
import com.dalnoren.daishu.New.Bean.New.ShopCar.ShopCarStagesBean;
import com.dalnoren.daishu.R;
import com.dalnoren.daishu.activity.BaseActivity;
import com.dalnoren.daishu.utils.HyUtil;
import com.dalnoren.daishu.utils.MyToast;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;

public class ShopCarStagesActivity extends BaseActivity implements OnRefreshListener, OnLoadmoreListener, IAdapterListener, View.OnClickListener {

    private SmartRefreshLayout refreshLayout;
    private LinearLayout lly_nodata;
    private ListView list;

    private TextView txt_title;
    private LinearLayout lly_left;
    private String goodsid;

    private OkHttpManager okHttpManager;

    private ShopCarStageAdapter adapter;
    private ArrayList<ShopCarStagesBean> datas = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_stages);
        initView();
        initData();
    }

    private void initView() {
        // finish() only schedules the screen to close. The rest of initView and initData still
        // run, with goodsid left null in the request map.
        if (getIntent() != null && getIntent().getStringExtra("C_FLAG_ID") != null) {
            goodsid = getIntent().getStringExtra("C_FLAG_ID");

        }else {
            finish();
        }
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refresh);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadmoreListener(this);
        list = (ListView) findViewById(R.id.list);
        lly_nodata = (LinearLayout) findViewById(R.id.lly_nodata);

        lly_left = (LinearLayout) findViewById(R.id.lly_left);
        lly_left.setOnClickListener(this);

        txt_title = (TextView) findViewById(R.id.txt_title);

        txt_title.setText("分期方案");

    }

    private void initData() {

        requestData();
    }

    /**
     * Turns on the shared manager's loading dialog before posting, and both callbacks stop the
     * refresh and load-more animations before updating the UI.
     */
    private void requestData() {

        okHttpManager = OkHttpManager.getInstance();
        okHttpManager.setShowDialog(getContext(), true);
        HashMap<String, String> map = new HashMap<>();
        map.put("goodsid", goodsid);


        okHttpManager.postRequest(getContext(), R.string.PAYMENTS, map, new DataCallBack() {
            @Override
            protected void onFailure(String data, String other, String msg) {
                MyToast.show(getContext(), msg);
                refreshLayout.finishLoadmore();
                refreshLayout.finishRefresh();
                // A failed request empties the list, so updateUI shows the no-data view.
                datas = new ArrayList<>();
                updateUI();
            }

            @Override
            protected void onSuccess(String data, String other, String msg) {
                refreshLayout.finishLoadmore();
                refreshLayout.finishRefresh();
                // The parsed array replaces datas wholesale. Nothing is appended to an earlier
                // page.
                datas = GsonUtils.jsonToArrayList(data, ShopCarStagesBean.class);

                updateUI();

            }
        });
    }

    private void updateUI() {
        if (HyUtil.isEmpty(datas)) {
            lly_nodata.setVisibility(View.VISIBLE);
            list.setVisibility(View.GONE);
        } else {
            lly_nodata.setVisibility(View.GONE);
            list.setVisibility(View.VISIBLE);
        }
        // The adapter is created once with the first list. Later lists reach it only through
        // refresh, because datas is reassigned rather than mutated.
        if (adapter == null) {

            adapter = new ShopCarStageAdapter(getContext(), datas);
            adapter.setListener(this);
            list.setAdapter(adapter);
        } else {
            adapter.refresh(datas);
        }
    }

    @Override
    public void onViewClick(int viewId, Object o, int position) {
    }

    @Override
    public void onLoadmore(RefreshLayout refreshlayout) {
        datas = new ArrayList<>();
        requestData();
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        datas = new ArrayList<>();
        requestData();
    }

    @Override
    public void onClick(View v) {

            // Only the back button in the title bar is handled, and it closes the screen.
            switch (v.getId()) {

                case R.id.lly_left:
                    finish();
                    break;

            }
        }
}
