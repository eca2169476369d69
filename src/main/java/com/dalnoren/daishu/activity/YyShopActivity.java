/*
 * Shows a paged, pull-to-refresh list of stores near Global's current location for the service
 * type passed in the serid extra, and returns the tapped store to the caller. onCreate reads serid
 * and loads page 1; onRefresh resets to page 1 and clears the adapter, and onLoadmore advances the
 * page. Both go through getfixPoint, whose callback replaces or appends adapter rows depending on
 * mCurrentPage. A tap puts the store's id, thumb, name, phone and address in an Intent with result
 * code 1000 and finishes.
 */
package com.dalnoren.daishu.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.dalnoren.daishu.R;
import com.dalnoren.daishu.adapter.FixShopAdapter;
import com.dalnoren.daishu.bean.BaseDataBean;
import com.dalnoren.daishu.data.Global;
import com.dalnoren.daishu.listener.IBaseDataListener;
import com.dalnoren.daishu.presenter.BaseDataPresenter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class YyShopActivity extends BaseActivity implements OnRefreshLoadmoreListener {


    private ListView lv_recommend_activity;
    private FixShopAdapter fixShopAdapter;
    private SmartRefreshLayout refreshLayout;
    private ArrayList<Map<String, String>> shoplist;
    private ImageView back;
    private Context context;
    /**
     * Page being requested; it is bumped before a load-more request and stepped back on failure,
     * so page 2 failing returns it to 1 and the next load-more asks for page 2 again.
     */
    private int mCurrentPage = 1;

    private String serid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yuyue_shop_layout);
        context = this;
        initView();
        serid = getIntent().getStringExtra("serid");
        // With an empty serid no request is made and only a toast is shown.
        if (!serid.equals("")){
            getfixPoint(serid);
        }else {
            Global.showToast("暂时无法获取附近商户，请稍后再试！~",context);
        }
    }

    private void initView() {
        shoplist = new ArrayList();
        lv_recommend_activity = (ListView) findViewById(R.id.lv_recommend_activity);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refresh);
        refreshLayout.setOnRefreshLoadmoreListener(this);
        back = findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        fixShopAdapter = new FixShopAdapter(context);
        lv_recommend_activity.setAdapter(fixShopAdapter);
        lv_recommend_activity.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                intent.putExtra("shop_id",fixShopAdapter.getItem(position).get("id"));
                intent.putExtra("thumb",fixShopAdapter.getItem(position).get("thumb"));
                intent.putExtra("name",fixShopAdapter.getItem(position).get("name"));
                intent.putExtra("phone",fixShopAdapter.getItem(position).get("phone"));
                intent.putExtra("address",fixShopAdapter.getItem(position).get("address"));
                // YuyueActivity reads these extras when request code 1 comes back with 1000.
                setResult(1000,intent);
                finish();
            }
        });
    }

    private void getfixPoint(String serviceType) {
        HashMap<String, String> params = new HashMap<>();
        params.put("page", "" + mCurrentPage);
        params.put("service_type", serviceType);
        params.put("lat", "" + Global.mCurrLat);
        params.put("lng", "" + Global.mCurrLng);
        new BaseDataPresenter(context).loadData("http://app.example/v1/store/getlist", params, null, new IBaseDataListener() {
            @Override
            public void onSuccess(BaseDataBean baseDataBean) {
                shoplist = (ArrayList<Map<String, String>>) baseDataBean.response;
                if (shoplist != null && shoplist.size() > 0) {
                    // Page 1 replaces the rows; later pages are appended.
                    if (mCurrentPage == 1) {
                        fixShopAdapter.setList(shoplist);
                    } else {
                        fixShopAdapter.addList(shoplist);
                    }
                    // Both finish calls run, so whichever indicator is active, pull-down or
                    // load-more, stops.
                    refreshLayout.finishLoadmore();
                    refreshLayout.finishRefresh();
                } else {
                    // An empty page leaves the rows and the page number unchanged and only shows a
                    // toast.
                    Global.showToast("附近没有相应商铺", context);
                    refreshLayout.finishLoadmore();
                    refreshLayout.finishRefresh();
                }
            }


            @Override
            public void onFailure(BaseDataBean data) {
                Global.showToast(data.msg, context);
                if (mCurrentPage > 1) mCurrentPage--;
                refreshLayout.finishLoadmore();
                refreshLayout.finishRefresh();
            }

            @Override
            public void onError() {
                if (mCurrentPage > 1) mCurrentPage--;
                refreshLayout.finishLoadmore();
                refreshLayout.finishRefresh();
            }
        });
    }

    @Override
    public void onLoadmore(RefreshLayout refreshLayout) {
        mCurrentPage++;
        getfixPoint(serid);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        mCurrentPage = 1;
        // Rows are cleared before the page 1 request, so the list is empty until it answers.
        if (fixShopAdapter.getList() != null) {
            fixShopAdapter.clearList();
        }
        getfixPoint(serid);
    }
}
