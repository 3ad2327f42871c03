/*
 * Stand-in for marshalchen common's WebViewUtils (com.marshalchen.common), not served by a
 * registry: the members the project calls.
 */
package com.marshalchen.common.commonUtils.moduleUtils;

import android.webkit.WebSettings;
import android.webkit.WebView;

public class WebViewUtils {

    /** JavaScript, DOM storage and the app cache in the given directory. */
    public static WebSettings getWebSettings(WebView webView, String appCachePath) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setAppCacheEnabled(true);
        settings.setAppCachePath(appCachePath);
        return settings;
    }
}
