/*
 * Binds the four views of LukuangActivity's layout to its fields and clears them again. inject
 * looks up each id through the finder, casts the view to its field's type and assigns it; reset
 * sets the same four fields back to null.
 */
package com.zennotec.qdwireless.transportation;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.zennotec.qdwireless.R;

public class LukuangActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final LukuangActivity target, Object source) {
        View view;
		// The view with id webviewLukuang goes into the field webviewMain. The quoted text names
		// that field in the error raised when the view is missing.
		view = finder.findRequiredView(source, R.id.webviewLukuang, "field 'webviewMain'");
        target.webviewMain = (WebView) view;
		view = finder.findRequiredView(source, R.id.lukuangHeadBackButton, "field 'lukuangHeadBackButton'");
        target.lukuangHeadBackButton = (ImageView) view;
		view = finder.findRequiredView(source, R.id.uploadLukuangImageview, "field 'uploadLukuangImageview'");
        target.uploadLukuangImageview = (ImageView) view;
		view = finder.findRequiredView(source, R.id.lukuangWebviewShare, "field 'mLukuangWebviewShare'");
        target.mLukuangWebviewShare = (ImageView) view;
    }

    public static void reset(LukuangActivity target) {
        target.webviewMain = null;
        target.lukuangHeadBackButton = null;
        target.uploadLukuangImageview = null;
        target.mLukuangWebviewShare = null;
    }
}
