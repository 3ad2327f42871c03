/*
 * Looks up the fragment's RecyclerView and PullRefreshLayout by id when constructed and stores
 * them in its fields. unbind clears both fields and the target, and a second unbind throws
 * IllegalStateException.
 */
package com.zennotec.qdwireless.news;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.baoyz.widget.PullRefreshLayout;
import com.zennotec.qdwireless.R;

public class VrFragment_ViewBinding implements Unbinder {
  private VrFragment target;

  public VrFragment_ViewBinding(VrFragment target, View source) {
    this.target = target;

    target.rlv = Utils.findRequiredViewAsType(source, R.id.rlv, "field 'rlv'", RecyclerView.class);
    target.pullRefreshLayout = Utils.findRequiredViewAsType(source, R.id.ptfr_layout, "field 'pullRefreshLayout'", PullRefreshLayout.class);
  }

  @Override
  public void unbind() {
    VrFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlv = null;
    target.pullRefreshLayout = null;
  }
}
