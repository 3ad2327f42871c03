/*
 * Shows an account-deletion notice page in a WebView, and its close button leads on to
 * ConfirmDelAccountActivity.
 */
package com.zennotec.qdwireless.common;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.zennotec.qdwireless.R;
import com.tencent.smtt.sdk.WebView;

public class DelAccountActivity extends BaseActivity implements View.OnClickListener {
    @Override
    public void onClick(View v) {
        Intent i = new Intent(this, ConfirmDelAccountActivity.class);
        startActivity(i);
        // finish removes this screen from the back stack, so backing out of the confirmation
        // screen does not return here.
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_del_account);
        WebView webView = (WebView) findViewById(R.id.web_view);
        String url = "https://www.cityservice.example/support/zxxz.html?v=2";
        webView.loadUrl(url);
        findViewById(R.id.user_center_btn_close).setOnClickListener(this);

    }
}
