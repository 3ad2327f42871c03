/*
 * Binds CustomerWebAct's views in the ButterKnife pattern. The constructor looks up each required
 * view by id in the given source view, casts it to the field's type and assigns it on the target.
 * It also routes clicks from the collect, share and back buttons to target.btnClick through
 * debouncing listeners. unbind reverses this by clearing the target's fields and the three
 * listeners. It may be called only once, because a second call finds the target already null and
 * throws.
 */
package com.zennotec.qdwireless.common;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zennotec.qdwireless.R;
import com.zennotec.qdwireless.view.ProgressLayout;
import com.tencent.smtt.sdk.WebView;

public class CustomerWebAct_ViewBinding implements Unbinder {
  private CustomerWebAct target;

  /**
   * The clickable views are kept so unbind can remove their listeners, and the back button has no
   * field on the target, only this reference.
   */
  private View collectView;

  private View shareView;

  private View backView;

  public CustomerWebAct_ViewBinding(final CustomerWebAct target, View source) {
    this.target = target;

    View view;
    target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", WebView.class);
    target.progress_layout = Utils.findRequiredViewAsType(source, R.id.progress_layout, "field 'progress_layout'", ProgressLayout.class);
    target.pb = Utils.findRequiredViewAsType(source, R.id.pb, "field 'pb'", ProgressBar.class);
    target.headerTitle = Utils.findRequiredViewAsType(source, R.id.header_title, "field 'headerTitle'", TextView.class);
    // The description string goes into the error raised when the id is absent from the layout.
    view = Utils.findRequiredView(source, R.id.collectBtn, "field 'collectBtn' and method 'btnClick'");
    target.collectBtn = Utils.castView(view, R.id.collectBtn, "field 'collectBtn'", ImageView.class);
    collectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.shareBtn, "field 'shareBtn' and method 'btnClick'");
    target.shareBtn = Utils.castView(view, R.id.shareBtn, "field 'shareBtn'", ImageView.class);
    shareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnClick(p0);
      }
    });
    target.videoFullScreenLayout = Utils.findRequiredViewAsType(source, R.id.videoFullScreenLayout, "field 'videoFullScreenLayout'", RelativeLayout.class);
    target.webLayout = Utils.findRequiredViewAsType(source, R.id.webLayout, "field 'webLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.btnBack, "method 'btnClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    CustomerWebAct target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webView = null;
    target.progress_layout = null;
    target.pb = null;
    target.headerTitle = null;
    target.collectBtn = null;
    target.shareBtn = null;
    target.videoFullScreenLayout = null;
    target.webLayout = null;

    collectView.setOnClickListener(null);
    collectView = null;
    shareView.setOnClickListener(null);
    shareView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
