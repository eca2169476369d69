/*
 * Hosts a WebView screen that loads a URL passed in the launching Intent, sending a token and a
 * seconds timestamp as request headers, and turns in-page navigations into native actions.
 * shouldOverrideUrlLoading is the hub: it matches substrings of each requested URL and routes to
 * other activities, a phone call, a toast or alert dialog, payment, a store lookup, back or
 * reload, and loads anything else in the same view. A JavaScript bridge named CocoObj lets pages
 * call JsCallMethod methods by name, but only while the host of pageUrl, which onPageStarted keeps
 * current, equals appHost from the starting URL. Page progress reaches the ProgressBar through a
 * Handler, and the back key walks WebView history before closing the screen.
 */
package com.dalnoren.daishu.New.Activity.ShopCar;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ZoomButtonsController;

import com.Http.DataCallBack;
import com.Http.OkHttpManager;
import com.dalnoren.daishu.R;
import com.dalnoren.daishu.activity.BaseActivity;
import com.dalnoren.daishu.activity.DriveRouteActivity;
import com.dalnoren.daishu.alipay.AliPayUtils;
import com.dalnoren.daishu.bean.BaseDataBean;
import com.dalnoren.daishu.bean.RepairStoreBean;
import com.dalnoren.daishu.bean.StoreId;
import com.dalnoren.daishu.data.Global;
import com.dalnoren.daishu.listener.IBaseDataListener;
import com.dalnoren.daishu.net.utils.RongUtils;
import com.dalnoren.daishu.presenter.BaseDataPresenter;
import com.dalnoren.daishu.utils.AllUtils;
import com.dalnoren.daishu.utils.ComUtil;
import com.dalnoren.daishu.utils.HyUtil;
import com.dalnoren.daishu.utils.JsCallMethod;
import com.dalnoren.daishu.utils.MyLog;
import com.dalnoren.daishu.utils.MyToast;
import com.dalnoren.daishu.utils.OpenWXPayUtils;
import com.dalnoren.daishu.view.SharePopupWindow;
import com.google.gson.Gson;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

/**
 * The screen needs the Intent extra C_FLAG; without it initData finishes the activity before any
 * WebView setup.
 */
@SuppressLint("Registered")
public class ShopCarWebAcitivity extends BaseActivity implements View.OnClickListener {
    private WebView web;
    private ProgressBar bar;
    private Context context;
    private Handler handler;
    private LinearLayout lly_left;
    private TextView txt_title;
    private LinearLayout lly_share;
    private SharePopupWindow mSharePopupWindow;
    private OkHttpManager okHttpManager;
    /**
     * Share link path from C_FLAG2. shareToPeople appends it to the URL_HOST string resource, so
     * it stays empty when the extra is missing.
     */
    private String linkurl = "";
    /**
     * Share text from C_FLAG3. It is passed as the share popup's content.
     */
    private  String content = "";
    private String appHost;//本页打开的网址的主机，只有这个主机上的网页可以调用 CocoObj
    /**
     * Written on the UI thread in onPageStarted and read in AppAction, which the WebView calls off
     * the UI thread; volatile makes the latest URL visible to that thread.
     */
    private volatile String pageUrl;//当前显示的网页地址
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_web);
        context = this;
        // initView must run first, because initData sets up the web and txt_title references it
        // assigns.
        initView();
        initData();
    }
    /**
     * 初始化UI
     */
    public void initView(){
        web = (WebView) findViewById(R.id.web_wvView);
        bar = (ProgressBar) findViewById(R.id.web_pbBar);
        lly_left = (LinearLayout) findViewById(R.id.lly_left);
        lly_left.setOnClickListener(this);
        lly_share = (LinearLayout) findViewById(R.id.lly_share);
        lly_share.setOnClickListener(this);
        txt_title = (TextView) findViewById(R.id.txt_title);
    }

    /**
     * 初始化数据
     */
    public void initData(){
        Intent intent = getIntent();
        // A missing C_FLAG means there is no page to show, so the activity closes and the return
        // skips all WebView setup.
        if(intent == null || intent.getStringExtra("C_FLAG") == null){
            finish();
            return;
        }
        if(intent != null && intent.getStringExtra("C_FLAG2") != null){  //该参数是用来分享的详情网址
           linkurl = intent.getStringExtra("C_FLAG2");
        }
        if(intent != null && intent.getStringExtra("C_FLAG3") != null){  //该参数是用来显示的分享详情
            content = intent.getStringExtra("C_FLAG3");
        }
        String url = intent.getStringExtra("C_FLAG");
        String title = null;
        if(intent.getStringExtra("C_FLAG_TITLE") != null){
            title = intent.getStringExtra("C_FLAG_TITLE");
        }
        MyLog.e("url="+url);

        // The URL goes through ComUtil.checkPath before its host is taken, so appHost and the load
        // both use the adjusted value.
        url = ComUtil.checkPath(context,url);
        appHost = Uri.parse(url).getHost();

        // Falls back to the literal title when C_FLAG_TITLE is absent or empty.
        txt_title.setText(HyUtil.isNoEmpty(title) ? title : "网页");
        if(handler == null){
            // Created only once. Each message's what field carries a progress value: 0 or 100
            // hides the bar, and any other value such as 45 shows it with progress 45.
            handler = new Handler(new Handler.Callback() {
                @Override
                public boolean handleMessage(Message msg) {
                    if(bar != null){
                        if(msg.what == 0 || msg.what == 100){
                            bar.setVisibility(View.GONE);
                        }else{
                            bar.setVisibility(View.VISIBLE);
                            bar.setProgress(msg.what);
                        }
                    }
                    // Returning false lets the Handler run its own handleMessage afterwards, which
                    // is not overridden here.
                    return false;
                }
            });
        }
        WebSettings settings = web.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        settings.setAppCacheEnabled(true);
        settings.setBlockNetworkImage(false);
        settings.setDatabaseEnabled(true);
        settings.setSaveFormData(false);
        settings.setAllowFileAccess(true);
        settings.setDomStorageEnabled(true);
        //支持定位
        settings.setGeolocationEnabled(true);
        //自适应屏幕
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setUseWideViewPort(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        settings.setLoadWithOverviewMode(true);
        // Both helpers read web's settings or layer, so they have to run after web is assigned in
        // initView.
        hideZoom();
        closeSoftWare();

        web.setVerticalFadingEdgeEnabled(true);
        web.setVerticalScrollBarEnabled(false);
        web.setHorizontalScrollBarEnabled(false);

        // Pages reach the bridge as window.CocoObj.AppAction(name, p1, p2); the host check inside
        // AppAction limits it to pages on appHost.
        web.addJavascriptInterface(new getHtmlObject(),"CocoObj");//js
        // Appends a marker to the stock user agent, so the server can tell requests from this app
        // apart from a plain browser.
        web.getSettings().setUserAgentString(web.getSettings().getUserAgentString()+ ";DalnorenAppAndroid");
        web.getSettings().setDefaultTextEncodingName("utf-8");
        // When offline, the view reads only from cache, so pages that were never cached fail to
        // load rather than trying the network.
        if(AllUtils.getInstance().isNetworkConnected()){
            web.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        }else{
            web.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ONLY);
        }
        web.getSettings().setDomStorageEnabled(true);
        web.getSettings().setDatabaseEnabled(true);
        // The path is the files directory plus "webview" with no separator, so a files dir of
        // /x/files gives /x/fileswebview, which is used for both database and app cache.
        String databasePath = context.getFilesDir().getAbsolutePath() + "webview";
        web.getSettings().setDatabasePath(databasePath);
        web.getSettings().setAppCachePath(databasePath);
        web.getSettings().setAppCacheEnabled(true);
        web.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Records every page that starts loading, including redirects and pages on other
                // hosts, so AppAction can check the current host.
                pageUrl = url;
            }
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                MyLog.e("shouldOverrideUrlLoading="+url);
                // Checks run in order and the first substring match wins, so a URL containing both
                // carpayments and store_num goes only to the payments screen.
                if(url.contains("carpayments")){
                    Intent intent=new Intent(context, ShopCarStagesActivity.class);
                    // The id is the text between the last "id/" and the last ".html"; for
                    // .../carpayments/id/42.html this gives "42".
                    String ids = url.substring(url.lastIndexOf("id/")+3,url.lastIndexOf(".html"));
                    MyLog.e(ids);
                    intent.putExtra("C_FLAG_ID",ids);
                    startActivity(intent);
                }else if(url.contains("store_num")){
                    Intent intent = new Intent(context , ShopListActivity.class);
                    // Same id extraction as above, passed to the store list screen.
                    intent.putExtra("C_FLAG_ID" ,  url.substring(url.lastIndexOf("id/")+3,url.lastIndexOf(".html")));
                    startActivity(intent);
                }else if(url.contains("car_question")){
                    // Without a logged-in user only a toast appears and no conversation starts.
                    if(!Global.checkoutLogin(context)){
                        MyToast.show(context, "请先登陆");
                    }else {
                        new RongUtils(context).startConversation("袋鼠好车客服", "544");
                    }
                }else if(url.startsWith("tel:")){
                    String phone = null;
                    if(url.length() >= 4){
                        // Strips the scheme, so tel:123 leaves "123" for ComUtil.IntentCall.
                        phone = url.replace("tel:","");
                    }
                    ComUtil.IntentCall(context,phone);
                }else if(url.contains("open_new_window")){
                    // Parameters are URL-decoded first. The data value is Base64 text of JSON
                    // holding an id, which is decoded, parsed into StoreId and used to fetch store
                    // details.
                    HashMap<String, String> stringStringHashMap = parseCustomUrl(url);
                    if(stringStringHashMap.get("newtag").equals("carshopnavigation")){
                        String data = stringStringHashMap.get("data");
                        String json = new String(Base64.decode(data,Base64.DEFAULT));
                        Gson gsonIn = new Gson();
                        StoreId storeId = gsonIn.fromJson(json, StoreId.class);
                        Log.e("解码" ,storeId.id);
                        getStrogdetail(storeId.id);
                    }
                }else if(url.contains("payonline?")){
                    // Payment parameters are read without URL-decoding; see payRequest.
                    payRequest(url);
                }else if(url.contains("open_alert?")){
                    HashMap<String, String> stringStringHashMap = parseCustomUrl(url);
                    // The empty-string prefix turns a missing message into the text "null" instead
                    // of passing null to showToast.
                    Global.showToast(""+stringStringHashMap.get("message"),context);
                }else if(url.contains("open_alert_dialog?")){
                    HashMap<String, String> stringStringHashMap = parseCustomUrl(url);
                    String title = stringStringHashMap.get("title");
                    String message= stringStringHashMap.get("message");
                    String callbackTag = stringStringHashMap.get("callbackTag");
                    // The cancel button is always off here, so the dialog only offers the confirm
                    // button that calls back into the page.
                    openAlertDialog(title,message,callbackTag,false);
                }else if(url.contains("close_window?")){
                    // Goes back one history entry; when there is no history, close_window does
                    // nothing.
                    if(web.canGoBack()){
                        web.goBack();
                    }
                }else if(url.contains("refresh_window?")){
                    web.reload();
                }
                else {
                    // Any URL that matches no pattern loads in this same view. This load sends no
                    // extra headers, unlike the first load.
                    view.loadUrl(url);
                }
                // Always true, so the WebView never handles a navigation itself; every URL either
                // triggers a native action or loads through the call above.
                return true;
            }
        });
        web.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                MyLog.i(newProgress+"");
                if(handler != null){
                    // Goes through the Handler instead of touching the bar directly, so the UI
                    // update runs on the Handler's thread.
                    handler.sendEmptyMessage(newProgress);
                }
            }
            @Override
            public void onReceivedTitle(WebView view, String title) {
            }
        });
        web.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Consuming the long press stops the WebView's own context menu and text selection
                // from appearing.
                return true;//禁止 Android 网页上 长按 弹出菜单
            }
        });
        // The empty check never succeeds, because concatenating with "" turns even a null id into
        // the text "null". So the cookie copy runs whenever USERINFOMAP exists.
        if(Global.USERINFOMAP != null && !TextUtils.isEmpty(Global.USERINFOMAP.get("id")+"")){
            CookieSyncManager.createInstance(context);
            CookieManager cookieManager = CookieManager.getInstance();
            // Reads cookies stored for the key "cookie" and sets them on the page URL, then syncs
            // so they apply before loadUrl below.
            String cookieString = cookieManager.getCookie("cookie");
            cookieManager.setCookie(url, cookieString);
            CookieSyncManager.getInstance().sync();
        }
        // Only this first load carries the token and timestamp headers.
        final Map<String, String> extraHeaders = getTokenTimeStampHeader(context);
        web.loadUrl(url, extraHeaders);
    }
    /**
     * 使用软件层绘制
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void closeSoftWare() {
        // Software layer rendering is set only on API levels that have setLayerType.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            web.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
    }

    /**
     * 隐藏缩放控件
     */
    @SuppressLint("NewApi")
    private void hideZoom() {
        // Newer API levels can hide the zoom buttons through settings; older ones fall back to the
        // reflection helper.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.HONEYCOMB){
            web.getSettings().setDisplayZoomControls(false);
        }else{
            setZoomControlHide(web);
        }
    }
    ZoomButtonsController zoomController ;
    public void setZoomControlHide(View view){
        // Looks up getZoomButtonsController by reflection and stores the result in zoomController.
        // Any failure is only printed, so hideZoom never throws.
        Method m1 = null;
        try {
            Class<?> mclass=Class.forName("android.webkit.WebView");
            m1 = mclass.getMethod("getZoomButtonsController");
            zoomController=(ZoomButtonsController)m1.invoke(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @Override
    public void onClick(View view) {
        // The back arrow closes the screen directly, without walking WebView history the way the
        // back key does.
        switch (view.getId()){
            case R.id.lly_left:
                finish();
                break;
            case R.id.lly_share://分享
                shareToPeople();
                break;
        }
    }
    /**
     * 分享给好友
     */
    public void shareToPeople(){
        // The popup and its share map are built once. Later calls reuse them, so share content is
        // fixed from the first time it is shown.
        if(mSharePopupWindow == null){
            HashMap<String, String> shareMap = new HashMap<>();
            shareMap.put("title","袋鼠好车");
            shareMap.put("content", content);
            shareMap.put("url", getString(R.string.URL_HOST)+linkurl);
            mSharePopupWindow = new SharePopupWindow(context, shareMap);
        }
        // The popup needs lly_share as its anchor view, so with no anchor it is built but not
        // shown.
        if(lly_share == null){
            return;
        }
        mSharePopupWindow.showAtLocation(lly_share, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        // The listener is set again on every call; pressing share in the popup dismisses it.
        mSharePopupWindow.setOnShareClickListener(new SharePopupWindow.OnShareClickListener() {

            @Override
            public void onShareClick() {
                mSharePopupWindow.dismiss();
            }
        });
    }
    /**
     * 获取网址拦截需要加入的头部信息
     * @param context
     * @return
     */
    public static HashMap<String,String> getTokenTimeStampHeader(Context context){
        // The token comes from data serialized under the key "data". The timestamp is whole
        // seconds, so 12345678 ms becomes "12345".
        HashMap<String,String> hashMap = new HashMap<>();
        hashMap.put("token",(String)Global.readSerializeData(context,"data"));
        hashMap.put("timestamp",System.currentTimeMillis() / 1000+"");
        return hashMap;
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes to the previous page while there is history and closes the activity only at
        // the first page.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (web.canGoBack()) {
                web.goBack();
            } else  {
                finish();
            }
        }
        // Returns true for every key, so the activity consumes all key presses, not only back.
        return true;
    }

    /**
     * 一个对象 作为js的参数
     */
    public class getHtmlObject{
        //暴露给js的调用方法，通过反射调用JsCallMethod中的同名方法；跳转到别的网站的页面不能调用
        @JavascriptInterface
        public void AppAction(String methodName,String param1,String param2){
            // Does nothing unless a page has started and its host equals the starting host. After
            // navigation to another host, calls are silently dropped.
            if(pageUrl == null || appHost == null || !appHost.equals(Uri.parse(pageUrl).getHost())){
                return;
            }
            Class clazz=null;
            try {
                clazz=Class.forName("com.dalnoren.daishu.utils.JsCallMethod");
                // Only a method declared directly on JsCallMethod that takes exactly two String
                // parameters matches; other names end in NoSuchMethodException, which is only
                // printed.
                Method m=clazz.getDeclaredMethod(methodName,String.class,String.class);
                // Each call uses a new JsCallMethod instance, so no instance state carries over
                // between calls.
                m.invoke(new JsCallMethod(), param1, param2);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * 处理alipay支付请求和微信的支付请求
     * type 字段有 alipay, weixin两种
     */
    private void payRequest(String url) {
        // Values stay exactly as they appear in the URL, with percent escapes left in place. A
        // missing type throws inside the try and is only printed, so no payment starts.
        HashMap<String, String> stringStringHashMap = parseCustomUrlNoUTF(url);
        try {
            String type = stringStringHashMap.get("type");
            // type is compared ignoring case, so ALIPAY or Weixin also match; other values do
            // nothing.
            if (type.equalsIgnoreCase("alipay")) {//支付宝
                AliPayUtils instance = new AliPayUtils(context);
                instance.payV2(stringStringHashMap.get("orderid"), "jfjfjfj", "jfjfjifj", 2.0f);
            } else if (type.equalsIgnoreCase("weixin")) {//微信
                // Prepay id, nonce, timestamp and sign are read from the query. A completed
                // payment finishes this activity whatever status is reported.
                OpenWXPayUtils openWXPayUtils = new OpenWXPayUtils(context ,stringStringHashMap.get("prepayid"),stringStringHashMap.get("noncestr"),stringStringHashMap.get("timestamp"),stringStringHashMap.get("sign")).setOnPayCompleteListener(new OpenWXPayUtils.OnPayCompleteListener() {
                    @Override
                    public void payComplete(int status) {
                        ((Activity)context).finish();
                    }
                });
                openWXPayUtils.pay();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 没有进行utf-8解码的url
     * @param url
     * @return
     */
    private HashMap<String, String> parseCustomUrlNoUTF(String url) {
        // Takes everything after the last "?". With no "?", lastIndexOf gives -1 and the whole URL
        // is parsed as the query.
        int i = url.lastIndexOf("?");
        String substring = url.substring(i + 1);
        HashMap<String, String> params = new HashMap<>();
        if (!TextUtils.isEmpty(substring)) {
            String[] contents = substring.split("&");
            if (contents != null && contents.length > 0) {
                for (String str : contents) {
                    // Keeps only pairs with exactly one "=": a=1&b=2 gives {a=1, b=2}, while "k="
                    // splits to one part and "a=b=c" to three, so both are dropped.
                    if (str.contains("=")) {
                        String[] param = str.split("=");
                        if (param != null && param.length == 2) {
                            // A repeated key keeps its last value, because put overwrites it.
                            params.put(param[0], param[1]);
                        }
                    }
                }
            }
        }
        return params;

    }
        /**
         * 解析请求参数
         *
         * @param url
         * @return
         */
        private HashMap<String, String> parseCustomUrl(String url) {
            try {
                // Decodes the whole URL before splitting. An encoded & or = inside a value becomes
                // a separator, and + becomes a space.
                url = URLDecoder.decode(url, "utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            // Same splitting rules as parseCustomUrlNoUTF, applied to the decoded text.
            int i = url.lastIndexOf("?");
            String substring = url.substring(i + 1);
            HashMap<String, String> params = new HashMap<>();
            if (!TextUtils.isEmpty(substring)) {
                String[] contents = substring.split("&");
                if (contents != null && contents.length > 0) {
                    for (String str : contents) {
                        if (str.contains("=")) {
                            String[] param = str.split("=");
                            if (param != null && param.length == 2) {
                                params.put(param[0], param[1]);
                            }
                        }
                    }
                }
            }
            return params;
        }
        /**
         * @param title
         * @param message
         * @param callbackTag 确定按钮回调给js的标识
         * @param showCancel
         */
        public void openAlertDialog(String title, String message, final String callbackTag, boolean showCancel) {
            Log.e("TAG_title", ""+title);
            Log.e("TAG_message", ""+message);
            Log.e("TAG_callBackTag", ""+callbackTag);
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle(title);
            builder.setMessage(message);
            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    // callbackTag is placed between single quotes as it is; a null tag becomes the
                    // text null inside the quotes.
                    String url = "javascript:c3_navtive_user.callback('" + callbackTag + "');";
                    web.loadUrl(url);//调用js代码
                }
            });
            // With the flag off there is no cancel button, and the dialog closes by confirming or
            // by the platform's usual dismissal.
            if (showCancel) {
                builder.setNegativeButton("取消", null);
            }
            AlertDialog dialog = builder.create();
            dialog.show();
        }
    /**
     * 获取门店详情，有高德地图则用高德地图搜索门店地址，否则打开路线规划页面
     */
    public void getStrogdetail(String id) {
        final Gson gson = new Gson();
        // The shared client is told to show a progress dialog while this request is in flight.
        okHttpManager = OkHttpManager.getInstance();
        okHttpManager.setShowDialog(getContext(), true);//如果调用该方法 那么请求的时候就会出现进度条
        HashMap<String, String> map = new HashMap<>();
        map.put("id", id);//门店的唯一标识符
        // Posts the store id to the endpoint in the GETDETAIL string resource; a failure only
        // shows the server's message.
        okHttpManager.postRequest(getContext(), R.string.GETDETAIL, map, new DataCallBack() {
            @Override
            protected void onFailure(String data, String other, String msg) {
                MyToast.show(getContext(), msg);
            }

            @Override
            protected void onSuccess(String data, String other, String msg) {
                Intent intent = new Intent(context, DriveRouteActivity.class);
                // The response data is parsed into a RepairStoreBean; its lat and lng must be
                // numeric text for Double.valueOf to succeed.
                RepairStoreBean repairStoreBean = gson.fromJson(data, RepairStoreBean.class);
                Double lat1 = Double.valueOf(repairStoreBean.getLat());
                Double lng1 = Double.valueOf(repairStoreBean.getLng());
                //如果 高德地图父应用存在,则调用高德地图作为导航
                if (isInstallByread("com.autonavi.minimap")) {
                    Log.e("GasStation", "高德地图客户端已经安装");
                    intent = new Intent(Intent.ACTION_VIEW);
                    intent.setPackage("com.autonavi.minimap");
                    intent.setData(Uri.parse("androidamap://poi?sourceApplication=" + "袋鼠好车" + "&keywords=" + repairStoreBean.getAddress()));
                } else {
                    // Otherwise the route screen gets the store bean plus the current coordinates
                    // from Global as the start point.
                    Toast.makeText(context, "袋鼠好车为您导航", Toast.LENGTH_SHORT).show();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("data", repairStoreBean);
                    intent.putExtras(bundle);
                    intent.putExtra("startlat", Global.mCurrLat);
                    intent.putExtra("startlng", Global.mCurrLng);
                }
                context.startActivity(intent);
            }
        });
    }
    /**
     * 判断当前父应用是否安装
     */
    private boolean isInstallByread(String packageName) {
        // Treats the package as installed when a directory at /data/data/<package> exists.
        return new File("/data/data/" + packageName).exists();
    }
    public void getStoreDetail(String id) {
        // Requests store details through BaseDataPresenter instead of OkHttpManager.
        HashMap<String, String> map = new HashMap<>();
        map.put("id", id);//门店的唯一标识符
        String url = "http://api.shop.example/v1/store/get_detail";
        new BaseDataPresenter(context).loadData(url, map, null, new IBaseDataListener() {
            @Override
            public void onSuccess(BaseDataBean baseDataBean) {
                // The response is read as a Map; lat and lng must be numeric strings for
                // Double.parseDouble.
                Map result = (Map) baseDataBean.response;
                Intent intent = new Intent(context, DriveRouteActivity.class);
                RepairStoreBean repairStoreBean = new RepairStoreBean();
                repairStoreBean.lat = Double.parseDouble((String) result.get("lat"));
                repairStoreBean.lng = Double.parseDouble((String) result.get("lng"));
                // The thumb and name fields of the response fill the bean's photos and title.
                repairStoreBean.photos = (String) result.get("thumb");
                repairStoreBean.title = (String) result.get("name");
                repairStoreBean.address = (String) result.get("address");

                repairStoreBean.phone = (String) result.get("phone");// 维修门店电话
            }

            @Override
            public void onError() {

            }

            @Override
            public void onFailure(BaseDataBean baseDataBean) {

            }
        });
    }
}
