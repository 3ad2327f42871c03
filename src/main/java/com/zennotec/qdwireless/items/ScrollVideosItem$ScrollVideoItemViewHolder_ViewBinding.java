/*
 * Connects a ScrollVideosItem holder's rlv field to the RecyclerView with that id, which must
 * exist with that type. unbind clears the target reference and the field. A second call throws
 * since the reference is already gone.
 */
package com.zennotec.qdwireless.items;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennotec.qdwireless.R;

public class ScrollVideosItem$ScrollVideoItemViewHolder_ViewBinding implements Unbinder {
  private ScrollVideosItem.ScrollVideoItemViewHolder target;

  public ScrollVideosItem$ScrollVideoItemViewHolder_ViewBinding(
      ScrollVideosItem.ScrollVideoItemViewHolder target, View source) {
    this.target = target;

    target.rlv = Utils.findRequiredViewAsType(source, R.id.rlv, "field 'rlv'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ScrollVideosItem.ScrollVideoItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlv = null;
  }
}
