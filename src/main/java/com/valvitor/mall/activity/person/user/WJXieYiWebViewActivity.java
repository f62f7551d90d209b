/*
 * Shows a document whose title and HTML body come from values saved under doc_title and
 * doc_content, both read through SPSaveData with the application instance. onCreate sets the
 * layout and the title, initSubViews finds the WebView, and initData renders the stored HTML into
 * it. initSubViews therefore has to run before initData, or webView is still null when the content
 * is loaded.
 */
package com.valvitor.mall.activity.person.user;

import android.os.Bundle;
import android.webkit.WebView;

import com.valvitor.mall.R;
import com.valvitor.mall.activity.common.SPBaseActivity;
import com.valvitor.mall.global.SPMobileApplication;
import com.valvitor.mall.global.SPSaveData;

/**
 * 用户协议: the title and text saved from user/getLoginmess.
 */
public class WJXieYiWebViewActivity extends SPBaseActivity {

    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wjxieyi_webview);
        setBaseHeader();
        setTitle(SPSaveData.getString(SPMobileApplication.getInstance(), "doc_title"));
    }

    @Override
    public void initSubViews() {
        webView = (WebView) findViewById(R.id.wv_wjxieyi);
    }

    @Override
    public void initEvent() {

    }

    @Override
    public void initData() {
        // doc_content is HTML
        webView.loadDataWithBaseURL(null, SPSaveData.getString(SPMobileApplication.getInstance(), "doc_content"),
                "text/html", "utf-8", null);
    }
}
