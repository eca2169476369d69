/*
 * Shows a paged list of team members from a backend with three summary counts in the header, and
 * offers to phone a tapped member after confirmation. onCreate builds the views, then requests
 * page 1. Pull-to-refresh resets mCurrentPage to 1 and clears the adapter, and load-more raises
 * the page; both then call getTeamInfo. Each successful response updates the header counts from
 * bean.other, then either sets or appends its rows depending on whether the adapter already holds
 * rows. mCurrentPage is shared by the refresh listener and the request callbacks, which step it
 * back after an empty page, a failure or an error.
 */
package com.dalnoren.daishu.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalnoren.daishu.Dialog.WarnDialog;
import com.dalnoren.daishu.R;
import com.dalnoren.daishu.adapter.MyTeamAdapter;
import com.dalnoren.daishu.bean.BaseDataBean;
import com.dalnoren.daishu.data.Global;
import com.dalnoren.daishu.listener.IBaseDataListener;
import com.dalnoren.daishu.presenter.BaseDataPresenter;
import com.dalnoren.daishu.utils.PermissionUtils;
import com.dalnoren.daishu.view.SuperRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MyTeamActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    private TextView txt_zhitui, txt_tuandui, txt_zhituipeo;
    private ListView listview;
    private SuperRefreshLayout mSrLayoutShopCarActivity;
    private MyTeamAdapter mRecyclerAdpater;
    private List<Map<String, String>> mRecyclerviewList = new ArrayList<>();
    /**
     * Extra payload of the latest successful response; updateTitle parses its string form as JSON
     * holding per_num, team_num and people_num.
     */
    private Object other;
    private RelativeLayout nodata;
    //定义分页加载变量
    public int mCurrentPage = 1;
    private ImageView back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.myteam_layout);
        // initView must run before the first request, since the callbacks use nodata, the adapter
        // and the refresh layout.
        initView();
        getTeamInfo();
    }
    private void initView(){
        txt_zhitui = (TextView) findViewById(R.id.txt_zhitui);
        txt_tuandui = (TextView) findViewById(R.id.txt_tuandui);
        txt_zhituipeo = (TextView) findViewById(R.id.txt_zhituipeo);
        listview = (ListView) findViewById(R.id.listview);
        mSrLayoutShopCarActivity = (SuperRefreshLayout) findViewById(R.id.sr_layout_shop_car_activity);
        nodata = (RelativeLayout) findViewById(R.id.nodata);
        //初始化适配器
        mRecyclerAdpater = new MyTeamAdapter(this);
        listview.setAdapter(mRecyclerAdpater);
        listview.setOnItemClickListener(this);
        // The refresh layout gets the list view and load-more is enabled; the listener below
        // drives all paging.
        mSrLayoutShopCarActivity.setListView(listview);
        mSrLayoutShopCarActivity.setCanLoadMore();
        mSrLayoutShopCarActivity.setSuperRefreshLayoutListener(new SuperRefreshLayout.SuperRefreshLayoutListener() {
            @Override
            public void onRefreshing() {
                // Clearing the adapter before the request makes the success callback see an empty
                // list and call setList, so page 1 replaces the old rows instead of being
                // appended.
                mCurrentPage = 1;
                if (mRecyclerAdpater.getList() != null) {
                    mRecyclerAdpater.clearList();//清空recyclerview数据
                }
                getTeamInfo();
            }

            @Override
            public void onLoadMore() {
                // The page is raised before the request. An empty response, a failure or an error
                // steps it back.
                mCurrentPage++;
                getTeamInfo();//调用加载更多
            }
        });
        back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
    /**
     * Requests one page of 20 rows for mCurrentPage; after two load-mores the body holds page=3
     * and size=20, both sent as strings.
     */
    private void getTeamInfo() {
        HashMap<String, String> field = new HashMap<>();
        field.put("page", mCurrentPage + "");
        field.put("size", "20");
        new BaseDataPresenter(this).loadData("http://app.backend.example/v1/Member/getOneOfTeamList", field, null, new IBaseDataListener() {
            @Override
            public void onSuccess(BaseDataBean bean) {
                // The cast checks only that response is a List; element types are not checked at
                // runtime.
                mRecyclerviewList = (List<Map<String, String>>) bean.response;
                other = bean.other;
                // Runs before the empty check, so the header counts refresh even when the page has
                // no rows.
                updateTitle();
                Log.e("TAG", other.toString());
                if (mRecyclerviewList != null && mRecyclerviewList.size() > 0) {
                    nodata.setVisibility(View.GONE);
                    //判断当前是不是第一页
                    if (mRecyclerAdpater.getList() != null
                            && mRecyclerAdpater.getList().size() > 0) {
                        mRecyclerAdpater.addList(mRecyclerviewList);//加载更多
                    } else {
                        mRecyclerAdpater.setList(mRecyclerviewList);//第一次加载
                    }
                    mSrLayoutShopCarActivity.onLoadComplete();
                } else {
                    // On an empty page the loading state ends, the server message is shown and the
                    // page goes back one: page 3 returning nothing leaves mCurrentPage at 2, and
                    // an empty page 1 drops it to 0, so the next load-more asks for page 1 again.
                    nodata.setVisibility(View.VISIBLE);
                    //结束加载
                    mSrLayoutShopCarActivity.onLoadComplete();
                    Global.showToast(bean.msg, MyTeamActivity.this);
                    mCurrentPage--;
                }
            }

            @Override
            public void onFailure(BaseDataBean bean) {
                // Ends the loading state, shows the server message and steps the page back so the
                // next load-more asks for the same page.
                mSrLayoutShopCarActivity.onLoadComplete();
                Global.showToast(bean.msg, MyTeamActivity.this);
                mCurrentPage--;
            }

            @Override
            public void onError() {
                // No bean arrives here, so no message is shown; only the loading state ends and
                // the page steps back.
                mSrLayoutShopCarActivity.onLoadComplete();
                mCurrentPage--;
            }
        });
    }

    /**
     * Fills the three header text views from the JSON in other. All three keys are read before any
     * view is set, so a missing key or invalid JSON throws JSONException, which is printed and
     * leaves all three views unchanged.
     */
    private void updateTitle() {
        try {
            JSONObject object = new JSONObject(other.toString());
            String per_num = object.getString("per_num");
            String team_num = object.getString("team_num");
            String people_num = object.getString("people_num");
            txt_zhitui.setText(String.format("%s", per_num));
            txt_tuandui.setText(String.format("%s", team_num));
            txt_zhituipeo.setText(String.format("%s", people_num));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
        // Reads the adapter's list at click time, not the field, which only holds the last page.
        final List<Map<String, String>> teamList = mRecyclerAdpater.getList();
        // Asks for READ_PHONE_STATE and CALL_PHONE here. Placing the call needs CALL_PHONE, which
        // is checked again on confirm.
        initPermission();
        WarnDialog delteDialog = new WarnDialog(MyTeamActivity.this, "是否拨打电话？", new WarnDialog.EnsureListener() {
            @Override
            public void ensure() {
                // A call is offered only for a row whose phone entry is non-null; the number goes
                // into the tel: URI as it is.
                if (teamList.get(position) != null && teamList.get(position).get("phone") != null) {
                    Intent intent = new Intent(
                            Intent.ACTION_CALL,
                            Uri.parse("tel:" + teamList.get(position).get("phone")));
                    // ACTION_CALL needs CALL_PHONE, asked for on the tap. Without it, confirming
                    // does nothing.
                    if (ActivityCompat.checkSelfPermission(MyTeamActivity.this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                        return;
                    }
                    startActivity(intent);
                }
            }
        });
        delteDialog.show();
    }

    private void initPermission() {
        // Request code 1 is the same code later passed to PermissionUtils in
        // onRequestPermissionsResult.
        String permissions[] = {Manifest.permission.READ_PHONE_STATE, Manifest.permission.CALL_PHONE};
        PermissionUtils.requestPermission(this, permissions, 1);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Passes the fixed code 1 used in initPermission rather than the received requestCode.
        PermissionUtils.onRequestPermissionsResult(this, 1, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
