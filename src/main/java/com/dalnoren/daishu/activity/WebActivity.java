/*
 * Shows one web page in a WebView, with a title bar whose text comes from the extras and which can
 * be hidden. The back arrow simply finishes the screen.
 */
package com.dalnoren.daishu.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.dalnoren.daishu.R;

/**
 * 网页界面：url 地址，title 或 mTitle 标题，hidetopbar 隐藏标题栏
 */
public class WebActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        String title = getIntent().getStringExtra("title");
        // "title" is preferred and "mTitle" is the fallback, so callers that use either key get a
        // title; if neither is set the title is null.
        if (title == null) {
            title = getIntent().getStringExtra("mTitle");
        }
        ((TextView) findViewById(R.id.tv_title_web)).setText(title);
        // With hidetopbar set, the whole top bar, back arrow included, is gone, and leaving relies
        // on the system back key.
        if (getIntent().getBooleanExtra("hidetopbar", false)) {
            findViewById(R.id.ll_topbar_web).setVisibility(View.GONE);
        }
        findViewById(R.id.iv_back_web).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        WebView webView = (WebView) findViewById(R.id.wv_web);
        webView.getSettings().setJavaScriptEnabled(true);
        // Setting a WebViewClient keeps links the page follows inside this WebView instead of
        // handing them to an outside browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
