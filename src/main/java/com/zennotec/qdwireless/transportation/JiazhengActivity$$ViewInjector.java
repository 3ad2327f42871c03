/*
 * Binds a JiazhengActivity's four views from its lookup source, each found by resource id and cast
 * to its field type. Some field names differ from their ids: webviewMain comes from webviewLukuang
 * and jiazhengShareImageview from lukuangWebviewShare. reset nulls the same four fields.
 */
package com.zennotec.qdwireless.transportation;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zennotec.qdwireless.R;

public class JiazhengActivity$$ViewInjector {
    public static void inject(final ButterKnife.Finder finder, final com.zennotec.qdwireless.transportation.JiazhengActivity target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.webviewLukuang, "field 'webviewMain'");
        target.webviewMain = (WebView) view;
        view = finder.findRequiredView(source, R.id.lukuangHeadTitle, "field 'mLukuangHeadTitle'");
        target.mLukuangHeadTitle = (TextView) view;
        view = finder.findRequiredView(source, R.id.lukuangHeadBackButton, "field 'lukuangHeadBackButton'");
        target.lukuangHeadBackButton = (ImageView) view;
        view = finder.findRequiredView(source, R.id.lukuangWebviewShare, "field 'jiazhengShareImageview'");
        target.jiazhengShareImageview = (ImageView) view;
    }

    public static void reset(com.zennotec.qdwireless.transportation.JiazhengActivity target) {
        target.webviewMain = null;
        target.mLukuangHeadTitle = null;
        target.lukuangHeadBackButton = null;
        target.jiazhengShareImageview = null;
    }
}
