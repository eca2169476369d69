/*
 * Shows a pull-to-refresh list of instruction entries fetched from the INDEXGETS endpoint; tapping
 * an entry's content text opens WebActivity with that entry's link and title. requestData posts an
 * empty parameter map, and both its success and failure callbacks stop the refresh and load-more
 * indicators, replace datas and call updateUI. updateUI switches between the list and the no-data
 * view, creates the adapter on the first call and refreshes it afterwards. Pull-down and pull-up
 * both discard the list and fetch it again in full, so there is no paging.
 */
package com.dalnoren.daishu.New.Activity.CarManager;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.Frame.adapter.IAdapterListener;
import com.Frame.uitl.GsonUtils;
import com.Http.DataCallBack;
import com.Http.OkHttpManager;
import com.dalnoren.daishu.New.Adapter.CarManager.InstructionsAdapter;
import com.dalnoren.daishu.New.Bean.New.CarManager.InstructionBean;
import com.dalnoren.daishu.R;
import com.dalnoren.daishu.activity.BaseActivity;
import com.dalnoren.daishu.activity.WebActivity;
import com.dalnoren.daishu.utils.HyUtil;
import com.dalnoren.daishu.utils.MyToast;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;

//使用说明
public class InstructionsActivity extends BaseActivity implements OnRefreshListener, OnLoadmoreListener, IAdapterListener, View.OnClickListener {
    private OkHttpManager okHttpManager;
    private SmartRefreshLayout refreshLayout;
    private ListView list;
    private LinearLayout lly_nodata;
    private LinearLayout lly_left;
    private TextView txt_title;
    private InstructionsAdapter adapter;
    /**
     * Never mutated in place: each response assigns a new list, which updateUI then hands to the
     * adapter.
     */
    private ArrayList<InstructionBean> datas = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_instructions);
        initView();
        initData();
    }

    private void initView() {
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refresh);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadmoreListener(this);

        list = (ListView) findViewById(R.id.list);
        lly_nodata = (LinearLayout) findViewById(R.id.lly_nodata);
        lly_left = (LinearLayout) findViewById(R.id.lly_left);
        lly_left.setOnClickListener(this);
        txt_title = (TextView) findViewById(R.id.txt_title);
        txt_title.setText("使用说明");
    }

    private void initData() {
        requestData();
    }

    private void requestData() {
        // The shared manager is fetched again on each request, with the progress dialog enabled
        // before posting.
        okHttpManager = OkHttpManager.getInstance();
        okHttpManager.setShowDialog(getContext(), true);
        // No parameters are sent, so every request asks for the same complete list.
        HashMap<String, String> map = new HashMap<>();
        okHttpManager.postRequest(getContext(), getString(R.string.INDEXGETS), map, new DataCallBack() {
            @Override
            protected void onFailure(String data, String other, String msg) {
                if (HyUtil.isNoEmpty(msg)) {
                    MyToast.show(InstructionsActivity.this.getContext(), msg);
                }

                // One callback serves the initial load, refresh and load-more, so both indicators
                // are stopped whichever gesture started the request.
                refreshLayout.finishLoadmore();
                refreshLayout.finishRefresh();
                // A failed request clears the list, so the no-data view replaces any entries shown
                // before.
                datas = new ArrayList<>();
                updateUI();
            }

            @Override
            protected void onSuccess(String data, String other, String msg) {
                refreshLayout.finishLoadmore();
                refreshLayout.finishRefresh();
                // An empty response body becomes an empty list instead of being handed to the JSON
                // parser.
                if (HyUtil.isNoEmpty(data)) {
                    datas = GsonUtils.jsonToArrayList(data, InstructionBean.class);
                } else {
                    datas = new ArrayList<>();
                }
                updateUI();
            }
        });
    }

    private void updateUI() {
        // The no-data view and the list are shown in turn, so exactly one of them is visible after
        // each response.
        if (HyUtil.isEmpty(datas)) {
            lly_nodata.setVisibility(View.VISIBLE);
            list.setVisibility(View.GONE);
        } else {
            lly_nodata.setVisibility(View.GONE);
            list.setVisibility(View.VISIBLE);
        }
        // The adapter is built only once; later responses go through refresh, so the listener and
        // the ListView binding set here stay in place.
        if (adapter == null) {
            adapter = new InstructionsAdapter(getContext(), datas);
            adapter.setListener(this);
            list.setAdapter(adapter);
        } else {
            adapter.refresh(datas);
        }
    }

    @Override
    public void onViewClick(int view, Object date, int position) {
        // Only taps on an item's content text react; position indexes datas, which is the same
        // list the adapter was last given. An entry with a null link does nothing.
        if (view == R.id.txt_content) {
            Intent intent = new Intent(this, WebActivity.class);
            if (datas.get(position).getLink() != null) {
                intent.putExtra("url", datas.get(position).getLink());
                intent.putExtra("title", datas.get(position).getTitle());
                startActivity(intent);
            }
        }
    }


    @Override
    public void onLoadmore(RefreshLayout refreshlayout) {
        // Load-more does not append: it empties the list and repeats the full request, exactly as
        // onRefresh does.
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
        switch (v.getId()) {
            case R.id.lly_left:
                finish();
                break;
        }
    }
}
