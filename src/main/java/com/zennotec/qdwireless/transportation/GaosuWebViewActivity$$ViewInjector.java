/*
 * Binds a GaosuWebViewActivity's views to its fields and wires its back button, finding each view
 * by resource id in the given source. By ButterKnife's contract, findRequiredView throws when an
 * id is missing, and the quoted field or method name is used in that message. reset nulls the same
 * six fields and leaves the back-button listener attached.
 */
package com.zennotec.qdwireless.transportation;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zennotec.qdwireless.R;

public class GaosuWebViewActivity$$ViewInjector {
    /**
     * Each lookup is cast to the field's declared type, so a view of another class under the same
     * id fails here with a ClassCastException rather than at first use.
     */
    public static void inject(final ButterKnife.Finder finder, final com.zennotec.qdwireless.transportation.GaosuWebViewActivity target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.webviewMain, "field 'webviewMain'");
        target.webviewMain = (WebView) view;
        view = finder.findRequiredView(source, R.id.indexHeadTitle, "field 'indexHeadTitle'");
        target.indexHeadTitle = (TextView) view;
        view = finder.findRequiredView(source, R.id.gaosuWebViewRadioGroup, "field 'gaosuWebViewRadioGroup'");
        target.gaosuWebViewRadioGroup = (RadioGroup) view;
        view = finder.findRequiredView(source, R.id.gaosuWebViewRadioGroupButton1, "field 'gaosuWebViewRadioGroupButton1'");
        target.gaosuWebViewRadioGroupButton1 = (RadioButton) view;
        view = finder.findRequiredView(source, R.id.gaosuWebViewRadioGroupButton2, "field 'gaosuWebViewRadioGroupButton2'");
        target.gaosuWebViewRadioGroupButton2 = (RadioButton) view;
        view = finder.findRequiredView(source, R.id.gaosuWebviewShare, "field 'mGaosuWebviewShare'");
        target.mGaosuWebviewShare = (ImageView) view;
        // The back button is not stored in a field. Only a click listener that forwards to
        // target.close() is attached, so reset has nothing to clear for it.
        view = finder.findRequiredView(source, R.id.indexHeadBackButton, "method 'close'");
        view.setOnClickListener(
            new View.OnClickListener() {
              @Override public void onClick(
                  android.view.View p0
              ) {
                target.close();
              }
            });
    }

    public static void reset(com.zennotec.qdwireless.transportation.GaosuWebViewActivity target) {
        target.webviewMain = null;
        target.indexHeadTitle = null;
        target.gaosuWebViewRadioGroup = null;
        target.gaosuWebViewRadioGroupButton1 = null;
        target.gaosuWebViewRadioGroupButton2 = null;
        target.mGaosuWebviewShare = null;
    }
}
