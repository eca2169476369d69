/*
 * Shows the city-partner web page and, at the same time, refreshes the cached member profile. On
 * creation it sends a member-info request whose map response replaces Global.USERINFOMAP and
 * stores its "role" under the "identity" preference. It then loads the "partner" URL from
 * Global.H5Map into the web view. The page load does not wait for the profile request, and the
 * back area closes the screen.
 */
package com.dalnoren.daishu.New.Activity.Main;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.Http.OkHttpManager;
import com.dalnoren.daishu.R;
import com.dalnoren.daishu.activity.BaseActivity;
import com.dalnoren.daishu.bean.BaseDataBean;
import com.dalnoren.daishu.data.Global;
import com.dalnoren.daishu.listener.IBaseDataListener;
import com.dalnoren.daishu.presenter.BaseDataPresenter;
import com.dalnoren.daishu.utils.SpUtils;
import com.dalnoren.daishu.view.MyWebView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AddPartenerActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout lly_left;
    private TextView txt_title;
    private MyWebView myWebView;
    private OkHttpManager okHttpManager;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_addpartener);
        myWebView = (MyWebView) findViewById(R.id.webview_gooods_fragment);
        txt_title = (TextView)findViewById(R.id.txt_title);
        txt_title.setText("城市合伙人");
        lly_left = (LinearLayout)findViewById(R.id.lly_left);
        lly_left.setOnClickListener(this);
        okHttpManager = OkHttpManager.getInstance();
        initData();
        loadUrl();
    }

    /**
     * Only a map response is cached; a list response is ignored, and onError does nothing. The
     * "role" value is cast to String before it is saved as "identity".
     */
    private void initData() {
        HashMap<String, String> params = new HashMap<>();
        IBaseDataListener iBaseDataListener = new IBaseDataListener() {
            @Override
            public void onSuccess(BaseDataBean dataBean) {
                if (dataBean.response instanceof List) {
                } else {
                    Global.USERINFOMAP = (Map<String, Object>) dataBean
                            .response;
                    SpUtils.putString(AddPartenerActivity.this, "identity", (String)Global.USERINFOMAP.get("role"));
                }
            }
            @Override
            public void onFailure(BaseDataBean dataBean) {
                // Appending "" turns a null msg into the text "null" rather than passing null to
                // the toast.
                Global.showToast(dataBean.msg +"", AddPartenerActivity.this);
            }

            @Override
            public void onError() {

            }
        };
        new BaseDataPresenter(this).loadData("http://app.carservice.example/v1/member/memberinfo", params, null, iBaseDataListener);
    }
    public void loadUrl() {
        // Loads only while the web view has no current URL, so calling this again after a page is
        // showing does not reload it.
        if (myWebView != null && TextUtils.isEmpty(myWebView.getCurrentUrl())) {
            try {
                String url = Global.H5Map.get("partner");
                // Empty URLs and URLs starting with "#" are skipped, which leaves the web view
                // blank.
                if (!TextUtils.isEmpty(url) && !url.startsWith("#"))
                    myWebView.loadUrl(url);
            } catch (Exception e) {
                // Any exception from the lookup or the load is printed and swallowed, so the
                // screen stays open without a page.
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.lly_left:
                finish();
                break;
        }
    }
}
