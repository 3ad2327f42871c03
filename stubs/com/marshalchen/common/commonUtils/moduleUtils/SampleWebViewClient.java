// Stand-in for the UltimateAndroid library (com.marshalchen.common, not served by any registry):
// a WebViewClient that keeps links in its WebView.
package com.marshalchen.common.commonUtils.moduleUtils;

import android.webkit.WebView;
import android.webkit.WebViewClient;

public class SampleWebViewClient extends WebViewClient {
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        return true;
    }
}
