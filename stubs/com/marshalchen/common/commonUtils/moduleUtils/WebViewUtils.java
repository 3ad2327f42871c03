// Stand-in for UltimateAndroid's "common" library (com.marshalchen.common), which no registry
// serves: only the members the project calls, written from its callers.
package com.marshalchen.common.commonUtils.moduleUtils;

import android.webkit.WebSettings;
import android.webkit.WebView;

public class WebViewUtils {

    /** The view's settings with JavaScript, DOM storage and the database and cache under cachePath. */
    public static WebSettings getWebSettings(WebView webView, String cachePath) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setDatabasePath(cachePath);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        return settings;
    }
}
