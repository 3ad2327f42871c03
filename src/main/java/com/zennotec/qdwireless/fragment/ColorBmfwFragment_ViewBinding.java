/*
 * Binds and releases ColorBmfwFragment's three views for ButterKnife. The constructor finds
 * progressLayout, pullRefreshLayout and rlv in the inflated view and stores them on the fragment.
 * unbind sets them to null, and the fragment's network callbacks test progressLayout for exactly
 * that.
 */
package com.zennotec.qdwireless.fragment;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.baoyz.widget.PullRefreshLayout;
import com.zennotec.qdwireless.R;
import com.zennotec.qdwireless.view.ProgressLayout;

public class ColorBmfwFragment_ViewBinding implements Unbinder {
  private ColorBmfwFragment target;

  @UiThread
  public ColorBmfwFragment_ViewBinding(ColorBmfwFragment target, View source) {
    this.target = target;

    // Each lookup throws if its id is missing or has another view type, so fragment_color_bmfw
    // must contain all three views.
    target.progressLayout = Utils.findRequiredViewAsType(source, R.id.progress_layout, "field 'progressLayout'", ProgressLayout.class);
    target.pullRefreshLayout = Utils.findRequiredViewAsType(source, R.id.pull_refresh_layout, "field 'pullRefreshLayout'", PullRefreshLayout.class);
    target.rlv = Utils.findRequiredViewAsType(source, R.id.rlv, "field 'rlv'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ColorBmfwFragment target = this.target;
    // Unbinding twice throws; the first call also drops this binding's reference to the fragment.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progressLayout = null;
    target.pullRefreshLayout = null;
    target.rlv = null;
  }
}
