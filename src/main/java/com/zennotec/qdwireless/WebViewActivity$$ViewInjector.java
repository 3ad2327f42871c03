/*
 * Binds four views of WebViewActivity's layout to its fields by id, casting each to the field's
 * type, and wires the back button's click to close(). inject must run after the content view is
 * set, because every lookup is required. reset nulls the same four fields.
 */
package com.zennotec.qdwireless;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

public class WebViewActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final WebViewActivity target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.webviewMain, "field 'webviewMain'");
        target.webviewMain = (WebView) view;
        view = finder.findRequiredView(source, R.id.indexHeadTitle, "field 'indexHeadTitle'");
        target.indexHeadTitle = (TextView) view;
        view = finder.findRequiredView(source, R.id.indexHeadBackButton, "field 'mIndexHeadBackButton' and method 'close'");
        target.mIndexHeadBackButton = view;
        // The anonymous listener keeps a final reference to target, so the click calls close() on
        // the activity bound here.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                target.close();
            }
        });
        view = finder.findRequiredView(source, R.id.webviewShare, "field 'mWebviewShareImageView'");
        target.mWebviewShareImageView = (ImageView) view;
    }

    public static void reset(WebViewActivity target) {
        target.webviewMain = null;
        target.indexHeadTitle = null;
        target.mIndexHeadBackButton = null;
        target.mWebviewShareImageView = null;
    }
}
