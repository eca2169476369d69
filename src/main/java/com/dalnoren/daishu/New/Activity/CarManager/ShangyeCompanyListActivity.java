/*
 * Fetches the list of BaoxianCompany entries from the COMPANYLIST endpoint and shows it in a
 * ListView for the user to pick from. Tapping a row's txt_area view puts that company into a
 * result intent under "C_FLAG", sets RESULT_OK and closes, so the caller receives the choice in
 * its activity result. A failed request only shows a toast and leaves the list as it was.
 */
package com.dalnoren.daishu.New.Activity.CarManager;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.Frame.adapter.IAdapterListener;
import com.Frame.uitl.GsonUtils;
import com.Http.DataCallBack;
import com.Http.OkHttpManager;
import com.dalnoren.daishu.New.Adapter.BaoxianCarAdapter;
import com.dalnoren.daishu.New.Bean.New.Addcar.BaoxianCompany;
import com.dalnoren.daishu.R;
import com.dalnoren.daishu.activity.BaseActivity;
import com.dalnoren.daishu.utils.HyUtil;
import com.dalnoren.daishu.utils.MyToast;

import java.util.HashMap;
import java.util.List;

public class ShangyeCompanyListActivity extends BaseActivity implements IAdapterListener, View.OnClickListener {

    private ListView my_list;
    /**
     * Null until the first successful response, which replaces it with the parsed list.
     */
    private List<BaoxianCompany> datas;
    private BaoxianCarAdapter adapter;
    private LinearLayout lly_left;
    private TextView txt_title;
    OkHttpManager okHttpManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_shangye_company_list);
        initView();
        initData();
    }

    private void initData() {
        // The manager must be set before getCompanyList, because that method uses the field
        // directly.
        okHttpManager = OkHttpManager.getInstance();
        getCompanyList();
    }

    private void initView() {
        my_list = (ListView) findViewById(R.id.my_list);

        lly_left = (LinearLayout) findViewById(R.id.lly_left);
        lly_left.setOnClickListener(this);
        txt_title = (TextView) findViewById(R.id.txt_title);
        txt_title.setText("保险选择");
    }

    private void getCompanyList() {
        HashMap<String, String> map = new HashMap<>();
        okHttpManager.setShowDialog(this, true);
        okHttpManager.postRequest(this, R.string.COMPANYLIST, map, new DataCallBack() {
            @Override
            protected void onFailure(String data, String other, String msg) {
                // On failure datas and the adapter stay unchanged, so on a first load the list
                // stays empty.
                if (HyUtil.isNoEmpty(msg)) {
                    MyToast.show(ShangyeCompanyListActivity.this.getContext(), msg);
                }
            }

            @Override
            protected void onSuccess(String data, String other, String msg) {
                Log.e("TAG", data.toString());
                // The whole parsed list replaces datas, and the adapter is refreshed with that
                // same list.
                datas = GsonUtils.jsonToArrayList(data, BaoxianCompany.class);
                updateUI();
            }
        });
    }

    private void updateUI() {
        // First response creates and binds the adapter and its row listener; later calls only
        // refresh it with the new list.
        if (adapter == null) {
            adapter = new BaoxianCarAdapter(getContext(), datas);
            adapter.setListener(this);
            my_list.setAdapter(adapter);
        } else {
            adapter.refresh(datas);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lly_left:
                finish();
                break;
        }
    }

    @Override
    public void onViewClick(int view, Object date, int position) {
        // Position indexes datas, the list shown by the adapter. Only taps on txt_area return a
        // selection, and finish right after setResult delivers it to the caller.
        if (view == R.id.txt_area) {
            Intent intent = new Intent();
            intent.putExtra("C_FLAG", datas.get(position));
            setResult(RESULT_OK, intent);
            finish();

        }
    }
}
