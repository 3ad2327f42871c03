/*
 * Wires ChangtuWebViewActivity to its layout. inject looks up the web view, header title and back
 * button in the given source and stores or hooks them on the target. reset clears the two stored
 * view fields.
 */
package com.zennotec.qdwireless.clutterThings;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zennotec.qdwireless.R;

public class ChangtuWebViewActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.zennotec.qdwireless.clutterThings.ChangtuWebViewActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.webviewMain, "field 'webviewMain'");
    target.webviewMain = (WebView) view;
    view = finder.findRequiredView(source, R.id.indexHeadTitle, "field 'indexHeadTitle'");
    target.indexHeadTitle = (TextView) view;
    // The back button is not kept in a field; it only gets a click listener that calls close on
    // the target.
    view = finder.findRequiredView(source, R.id.indexHeadBackButton, "method 'close'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View v) {
          target.close();
        }
      });
  }

  public static void reset(com.zennotec.qdwireless.clutterThings.ChangtuWebViewActivity target) {
    target.webviewMain = null;
    target.indexHeadTitle = null;
  }
}
