/*
 * Shows a modification item's web page with header actions (back, share, favourite) and bottom
 * actions (call the store, open the store, order online). onCreate reads every intent extra first,
 * since building the header needs "isfav" and the web view needs "linkurl". All six buttons share
 * one onClick that dispatches on view id. The store and order screens receive the same id, company
 * id, link and phone extras this screen was given.
 */
package com.dalnoren.daishu.activity.ChangeCar;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dalnoren.daishu.R;
import com.dalnoren.daishu.activity.BaseActivity;
import com.dalnoren.daishu.bean.BaseDataBean;
import com.dalnoren.daishu.data.Global;
import com.dalnoren.daishu.listener.IBaseDataListener;
import com.dalnoren.daishu.presenter.BaseDataPresenter;
import com.dalnoren.daishu.view.SharePopupWindow;
import com.dalnoren.daishu.view.SuperRefreshLayout;

import java.util.HashMap;

/**
 * One click handler serves every header and bottom button by matching view ids.
 */
public class ChangeCarDetailActivity extends BaseActivity implements View.OnClickListener {
    private ImageView mIv_focus_change_car_detail;
    public ImageView mIvReturnChangeCarDetail;
    public LinearLayout mLl_root_change_car_detail;
    public ImageView mIv_share_change_car_detail;
    //底部俩个按钮
    public LinearLayout mLl_kefu__chang_car_detail, mLl_link_store_chang_car_detail;
    public Button mBtn_link_order_chang_car_detail;
    public SuperRefreshLayout mSr_change_car_detail;
    public WebView mWebView;
    /**
     * Web page address, company id and item id from the intent, passed on to the store, order,
     * share and favourite actions.
     */
    public String mLinkUrl, mCompanyid, mId;
    private SharePopupWindow mSharePopupWindow;
    private String mTel;
    /**
     * Favourite flag from the intent: "0" shows the item as not favourited, and any other value,
     * including a missing one, shows it as favourited.
     */
    private String mIsfav;
    private String mHead;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_car_detail);
        initIntent();
        initHead();
        initBotom();
        initWebview();
    }

    private void initIntent() {
        Intent intent = getIntent();
        mLinkUrl = intent.getStringExtra("linkurl");
        mCompanyid = intent.getStringExtra("companyid");
        mId = intent.getStringExtra("id");
        mTel = intent.getStringExtra("tel");
        mIsfav = intent.getStringExtra("isfav");
        mHead = intent.getStringExtra("head");
    }

    private void initWebview() {
        mSr_change_car_detail = (SuperRefreshLayout) findViewById(R.id.sr_change_car_detail);
        mWebView = (WebView) findViewById(R.id.mywebview_change_car_detail);
        mWebView.getSettings().setSupportZoom(false);//不支持页面放大
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDefaultTextEncodingName("utf-8");
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.getSettings().setDatabaseEnabled(true);
        // One directory under the app's files path holds both the web database and the app cache.
        String path = getFilesDir().getAbsolutePath()+"webview1";
        mWebView.getSettings().setDatabasePath(path);
        mWebView.getSettings().setAppCachePath(path);
        mWebView.getSettings().setAppCacheEnabled(true);
        mWebView.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading every link in this same view and returning true keeps navigation inside
                // the screen instead of handing it to another app.
                mWebView.loadUrl(url);
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Page start and finish drive the refresh indicator, so it spins exactly while a
                // page loads.
                mSr_change_car_detail.setRefreshingLoad();
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                mSr_change_car_detail.onLoadComplete();
                super.onPageFinished(view, url);
            }
        });
        if(mLinkUrl!=null){
            mWebView.loadUrl(mLinkUrl);
        }

        mSr_change_car_detail.setSuperRefreshLayoutListener(new SuperRefreshLayout.SuperRefreshLayoutListener() {
            @Override
            public void onRefreshing() {
                // A pull to refresh only stops the indicator; the page is not reloaded.
                mSr_change_car_detail.onLoadComplete();
            }

            @Override
            public void onLoadMore() {
            }
        });
    }


    private void initBotom() {
        mLl_kefu__chang_car_detail = (LinearLayout) findViewById(R.id.ll_kefu__chang_car_detail);
        mLl_link_store_chang_car_detail = (LinearLayout) findViewById(R.id.ll_link_store_chang_car_detail);
        mBtn_link_order_chang_car_detail = (Button) findViewById(R.id.btn_link_order_chang_car_detail);
        mLl_kefu__chang_car_detail.setOnClickListener(this);
        mLl_link_store_chang_car_detail.setOnClickListener(this);
        mBtn_link_order_chang_car_detail.setOnClickListener(this);
    }


    private void initHead() {
        mLl_root_change_car_detail = (LinearLayout) findViewById(R.id.ll_root_change_car_detail);
        mIvReturnChangeCarDetail = (ImageView) findViewById(R.id.iv_return_change_car_detail);
        mIv_share_change_car_detail = (ImageView) findViewById(R.id.iv_share_change_car_detail);
        mIv_focus_change_car_detail = (ImageView) findViewById(R.id.iv_focus_change_car_detail);
        mIv_focus_change_car_detail.setOnClickListener(this);
        mIvReturnChangeCarDetail.setOnClickListener(this);
        mIv_share_change_car_detail.setOnClickListener(this);
        // The icon's selected state stands for "favourited" and is what upFocus reads to decide
        // between add and remove.
        if ("0".equals(mIsfav)) {
            mIv_focus_change_car_detail.setSelected(false);
        } else {
            mIv_focus_change_car_detail.setSelected(true);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_return_change_car_detail:
                finish();
                break;
            case R.id.iv_share_change_car_detail://分享功能
                shareToPeople();
                break;
            case R.id.iv_focus_change_car_detail://收藏
                focusCase();
                break;
            case R.id.ll_kefu__chang_car_detail://客服，和商家电话
                callPhone();
                break;
            case R.id.ll_link_store_chang_car_detail://去店铺
                startStoreActivity();
                break;
            case R.id.btn_link_order_chang_car_detail://在线订购
                startStoreOrderActivity();
                break;
        }
    }

    private void startStoreOrderActivity() {
        Intent intent = new Intent(ChangeCarDetailActivity.this, ChangeCarStoreOrderActivity.class);
        intent.putExtra("linkurl", mLinkUrl);
        intent.putExtra("companyid", mCompanyid);
        intent.putExtra("id", mId);
        intent.putExtra("tel", mTel);
        startActivity(intent);
    }

    private void focusCase() {
        // Both adding and removing a favourite go through the one request in upFocus.
        upFocus();
    }


    //收藏或取消收藏
    private void upFocus() {
        HashMap<String, String> paramMap = new HashMap<>();
        paramMap.put("contentid", mId);
        // typeid "2" is sent with the favourite request, the same value the list screen sends as
        // "pid".
        paramMap.put("typeid", "2");
        BaseDataPresenter baseDataPresenter = new BaseDataPresenter(ChangeCarDetailActivity.this);
        baseDataPresenter.loadData("http://api.backend.example/v1/Favorite/favorite_add", paramMap, null, new IBaseDataListener() {
            @Override
            public void onSuccess(BaseDataBean data) {
                int code = data.code;
                // The outcome is inferred from the icon state before the call: a selected icon is
                // cleared on any success, whatever the code.
                if (mIv_focus_change_car_detail.isSelected()) {
                    mIv_focus_change_car_detail.setSelected(false);
                    Global.showToast("取消收藏", ChangeCarDetailActivity.this);
                } else {
                    // Only a reply with code 200 marks the item as favourited; other success codes
                    // leave the icon unselected and show nothing.
                    if (code == 200 && !mIv_focus_change_car_detail.isSelected()) {
                        Global.showToast("收藏成功", ChangeCarDetailActivity.this);
                        mIv_focus_change_car_detail.setSelected(true);
                    }
                }

            }

            @Override
            public void onFailure(BaseDataBean data) {
                Global.showToast("请先登录后再收藏...", ChangeCarDetailActivity.this);
                // A failure is reported as needing login and forces the icon to "not favourited".
                mIv_focus_change_car_detail.setSelected(false);
            }

            @Override
            public void onError() {
                // A transport error leaves the icon unchanged.
                Global.showToast("收藏失败", ChangeCarDetailActivity.this);
            }
        });

    }

    private void callPhone() {
        // With no phone extra the call button does nothing.
        if (mTel!=null) {
            takePhoneDialog(mTel);
        }

    }
    private void startStoreActivity() {
        Intent intent = new Intent(ChangeCarDetailActivity.this, ChangeCarStoreActivity.class);
        intent.putExtra("linkurl", mLinkUrl);
        intent.putExtra("companyid", mCompanyid);
        intent.putExtra("id", mId);
        intent.putExtra("tel", mTel);
        intent.putExtra("companyid", mCompanyid);
        // The store screen also gets "head", which the order screen does not.
        intent.putExtra("head", mHead);
        startActivity(intent);
    }


    //分享给好友
    public void shareToPeople() {
        // The popup is built once, so its title and link are those from the first share; later
        // shares reuse it.
        if (mSharePopupWindow == null) {
            HashMap<String, String> map = new HashMap<>();
            map.put("title", "袋鼠好车");
            map.put("url", mLinkUrl);
            mSharePopupWindow = new SharePopupWindow(ChangeCarDetailActivity.this, map);
        }
        mSharePopupWindow.showAtLocation(mLl_root_change_car_detail, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        // The listener is set again on each show; choosing a share target closes the popup.
        mSharePopupWindow.setOnShareClickListener(new SharePopupWindow.OnShareClickListener() {
            @Override
            public void onShareClick() {
                mSharePopupWindow.dismiss();
            }
        });
    }
    //拨打电话
    private void takePhoneDialog(final String phone) {
        final AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setTitle("拨打商家电话");
        dialog.setMessage("确定拨打商家电话？");
        dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The call starts only after the user confirms; the negative button has no
                // listener, so it just closes the dialog.
                Global.callPhone(ChangeCarDetailActivity.this, phone);
            }
        });
        dialog.setNegativeButton("取消", null);
        dialog.create().show();
    }

}
