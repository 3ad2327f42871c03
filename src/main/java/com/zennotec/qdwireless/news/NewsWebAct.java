package com.zennotec.qdwireless.news;

import android.content.ContentValues;
import android.os.Bundle;

import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.zennotec.qdwireless.common.BaseActivity;

/**
 * A news row's or banner's web page. The list passes the address as the String extra "url"; the
 * banner passes it in the ContentValues extra "data" (url, title).
 */
public class NewsWebAct extends BaseActivity {

    protected WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        String url = getIntent().getStringExtra("url");
        ContentValues data = getIntent().getParcelableExtra("data");
        if (url == null && data != null) {
            url = data.getAsString("url");
            setTitle(data.getAsString("title"));
        }
        webView.loadUrl(url);
    }
}
