/*
 * Opens the URL given in the starting intent inside a WebView, using an app-private cache
 * directory. The back key steps back through the page history and closes the activity once no
 * history is left.
 */
package com.zennotec.qdwireless.bus;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;

import com.marshalchen.common.commonUtils.logUtils.Logs;
import com.marshalchen.common.commonUtils.moduleUtils.SampleWebViewClient;
import com.marshalchen.common.commonUtils.moduleUtils.WebViewUtils;
import com.zennotec.qdwireless.R;

public class RealtimeAdWebview extends Activity {
    WebView adWebView;
    String url="";
    String title="";
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.realtime_bus_ad);
        adWebView = (WebView)findViewById(R.id.realtimeAdWebview);
        // Requires the starting intent to carry extras, read here for the keys "url" and "title".
        url = getIntent().getExtras().getString("url");
        title = getIntent().getExtras().getString("title");
        adWebView.setVisibility(View.VISIBLE);
        String appCacheDir = getApplicationContext()
                .getDir("cache", Context.MODE_PRIVATE).getPath();
        WebViewUtils.getWebSettings(adWebView, appCacheDir);
        adWebView.setWebViewClient(new SampleWebViewClient());
        adWebView.loadUrl(url);
        onClickListener();
    }
    private void onClickListener(){
        adWebView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key-down event is handled, so a single press does not go back twice.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        Logs.d(adWebView.canGoBack() + " if can");
                    }
                    // For example, after following two links, the first two presses go back a page
                    // each and the third finishes the activity.
                    if(keyCode == KeyEvent.KEYCODE_BACK && adWebView.canGoBack()){
                        adWebView.goBack();
                        return true;
                    }else if(keyCode == KeyEvent.KEYCODE_BACK){
                        RealtimeAdWebview.this.finish();
                        return true;
                    }
                }
                // Returning false for every other key leaves it to the WebView's default handling.
                return false;
            }
        });
    }
}
