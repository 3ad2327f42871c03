/*
 * Binds VideoFragment's grid and pull-to-refresh fields to the views with those ids in the
 * inflated layout, throwing if either is missing. unbind sets both fields to null once, after
 * which scrollToTopAndRefresh's rlv check makes it do nothing; a second unbind throws
 * IllegalStateException.
 */
package com.zennotec.qdwireless.fragmentsv56;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.baoyz.widget.PullRefreshLayout;
import com.zennotec.qdwireless.R;

public class VideoFragment_ViewBinding implements Unbinder {
  private VideoFragment target;

  public VideoFragment_ViewBinding(VideoFragment target, View source) {
    this.target = target;

    target.rlv = Utils.findRequiredViewAsType(source, R.id.rlv, "field 'rlv'", RecyclerView.class);
    target.pullRefreshLayout = Utils.findRequiredViewAsType(source, R.id.pullRefreshLayout, "field 'pullRefreshLayout'", PullRefreshLayout.class);
  }

  @Override
  public void unbind() {
    VideoFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlv = null;
    target.pullRefreshLayout = null;
  }
}
