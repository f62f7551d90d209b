package com.valvitor.mall.activity.common;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.valvitor.mall.R;

/**
 * Shows the page at the "web_url" extra under the "web_title" extra.
 */
public class SPCommonWebActivity extends SPBaseActivity {

    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_web);
        setBaseHeader();
        setTitle(getIntent().getStringExtra("web_title"));
    }

    @Override
    public void initSubViews() {
        webView = (WebView) findViewById(R.id.wv_common_web);
        webView.getSettings().setJavaScriptEnabled(true);
        // Links open in this view, not in a browser.
        webView.setWebViewClient(new WebViewClient());
    }

    @Override
    public void initEvent() {

    }

    @Override
    public void initData() {
        webView.loadUrl(getIntent().getStringExtra("web_url"));
    }
}
