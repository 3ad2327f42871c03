package com.zennotec.qdwireless.transportation;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.marshalchen.common.commonUtils.moduleUtils.SampleWebViewClient;
import com.marshalchen.common.commonUtils.moduleUtils.WebViewUtils;
import com.zennotec.qdwireless.R;

/**
 * The road-photo upload page of the road-conditions site, opened from LukuangActivity.
 */
public class LukuangUploadActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.webview_activity_lukuang);
        ((TextView) findViewById(R.id.lukuangHeadTitle)).setText("路况上传");
        findViewById(R.id.lukuangWebviewShare).setVisibility(View.GONE);
        findViewById(R.id.uploadLukuangImageview).setVisibility(View.GONE);
        findViewById(R.id.lukuangHeadBackButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        WebView webView = (WebView) findViewById(R.id.webviewLukuang);
        WebViewUtils.getWebSettings(webView, getCacheDir().getAbsolutePath());
        webView.setWebViewClient(new SampleWebViewClient());
        webView.loadUrl("http://traffic.example/lknew/?a=upload");
    }
}
