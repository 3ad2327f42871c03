// Stand-in for the UltimateAndroid library (com.marshalchen.common, not served by any registry):
// WebView settings with a cache folder.
package com.marshalchen.common.commonUtils.moduleUtils;

import android.webkit.WebSettings;
import android.webkit.WebView;

public class WebViewUtils {
    public static WebSettings getWebSettings(WebView webView, String cacheDir) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setAppCacheEnabled(true);
        settings.setAppCachePath(cacheDir);
        return settings;
    }
}
