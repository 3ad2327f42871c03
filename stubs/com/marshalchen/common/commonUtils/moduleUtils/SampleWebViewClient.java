/*
 * Stand-in for marshalchen common's SampleWebViewClient (com.marshalchen.common), not served by a
 * registry: a WebViewClient that keeps every page in the WebView.
 */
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
