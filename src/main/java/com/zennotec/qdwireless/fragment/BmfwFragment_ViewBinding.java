/*
 * Binds and releases BmfwFragment's two views for ButterKnife. The constructor looks up exlist and
 * progressLayout in the inflated view and stores them on the fragment, and unbind sets them back
 * to null.
 */
package com.zennotec.qdwireless.fragment;

import android.view.View;
import android.widget.ExpandableListView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennotec.qdwireless.R;
import com.zennotec.qdwireless.view.ProgressLayout;

public class BmfwFragment_ViewBinding implements Unbinder {
  private BmfwFragment target;

  @UiThread
  public BmfwFragment_ViewBinding(BmfwFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if an id is missing or has another view type, so fragment_bmfw
    // must contain both views.
    target.exlist = Utils.findRequiredViewAsType(source, R.id.exlist, "field 'exlist'", ExpandableListView.class);
    target.progressLayout = Utils.findRequiredViewAsType(source, R.id.progress_layout, "field 'progressLayout'", ProgressLayout.class);
  }

  @Override
  public void unbind() {
    BmfwFragment target = this.target;
    // A second unbind throws, so unbinding must happen exactly once per bind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.exlist = null;
    target.progressLayout = null;
  }
}
